package com.ad.data;

/**
 * Base Data Item
 * 모든 데이터 객체에 대한 base인터페이스
 */
public interface DataItem {
}

package com.ad.data;

/**
 * Base Data List
 * 모든 리스트 데이터 객체에 대한 base인터페이스
 */
public interface DataList extends DataItem{
}

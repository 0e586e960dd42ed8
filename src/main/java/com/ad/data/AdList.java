package com.ad.data;

import java.util.ArrayList;

/**
 * 광고 데이터 리스트 객체
 */
public class AdList implements DataList {

    /**
     * The list starts empty, and this class never replaces it with null.
     */
    private ArrayList<AdData> ads = new ArrayList<AdData>();

    /**
     * 광고 항목들의 총 개수
     * @return int
     */
    public int getCount() {
        return ads.size();
    }

    /**
     * 광고 항목을 추가
     * @param data - 광고 데이터
     * @return int 추가 후 총개수
     */
    public int addItem(DataItem data) {
        // Only AdData is accepted; any other DataItem throws ClassCastException, and the list is
        // left unchanged.
        ads.add((AdData)data);
        return getCount();
    }

    /**
     * 해당 위치의 광고 항목 반환
     * @param pos - 항목의 위치
     * @return DataItem
     */
    public DataItem getItem(int pos) {
        // An out-of-range pos throws IndexOutOfBoundsException.
        return ads.get(pos);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataListAD {\n");
        if (ads != null) {
            for (int i = 0; i < getCount(); i++) {
                sb.append(getItem(i).toString());
            }
        }
        sb.append("}\n");
        return sb.toString();
    }
}

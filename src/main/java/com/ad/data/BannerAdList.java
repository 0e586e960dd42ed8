package com.ad.data;

import java.util.ArrayList;

/**
 * 배너 광고 데이터 리스트 클래스
 */
public class BannerAdList implements DataList {

    /**
     * The list is created empty and emptied by clear().
     */
    private ArrayList<BannerAdData> banners = new ArrayList<BannerAdData>();

    /**
     * 광고 리스트 추가
     * @param data 광고 데이터
     * @return int 총개수
     */
    public int addBanner(DataItem data) {
        // Only BannerAdData is accepted; any other type throws ClassCastException.
        banners.add((BannerAdData)data);
        return getCount();
    }

    /**
     * 해당 위치의 광고 항목 반환
     * @param pos 광고위치
     * @return DataItem
     */
    public DataItem getBanner(int pos) {
        return banners.get(pos);
    }

    /**
     * 리스트 삭제
     */
    public void clear() {
        // The emptied list stays, so the object can be filled again.
        if(banners != null) {
            banners.clear();
        }
    }

    /**
     * 광고 리스트 총개수
     * @return int 총개수
     */
    public int getCount() {
        return banners.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataListBannerAD {\n");
        if (banners != null) {
            for (int i = 0; i < getCount(); i++) {
                sb.append(getBanner(i).toString());
            }
        }
        sb.append("}\n");
        return sb.toString();
    }
}

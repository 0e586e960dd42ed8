package com.ad.data;

import java.util.ArrayList;

/**
 * 섹션리스트 객체
 */
public class SectionList implements DataList{

    /**
     * The list is created empty and emptied by clear().
     */
    private ArrayList<SectionData> sections = new ArrayList<SectionData>();

    /**
     * 섹션 리스트 추가
     *
     * @param data 섹션 데이터
     * @return int 추가되고 난 후 총개수반환
     */
    public int addSection(DataItem data) {
        // Only SectionData is accepted; any other type throws ClassCastException.
        sections.add((SectionData)data);
        return getCount();
    }

    /**
     * 해당위치의 섹션데이터 반환
     *
     * @param pos 취득항목 위치
     * @return DataItem DataSection
     */
    public DataItem getSection(int pos){
        return sections.get(pos);
    }

    /**
     * 섹션 전체 삭제
     */
    public void clear() {
        // The emptied list stays, so the object can be filled again.
        if(sections != null) {
            sections.clear();
        }
    }

    /**
     * 리스트 총개수
     * @return int 리스트 총개수
     */
    public int getCount(){
        return sections.size();
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataListSection {\n");
        if (sections != null) {
            for (int i = 0; i < getCount(); i++) {
                sb.append(getSection(i).toString());
            }
        }
        sb.append("}\n");
        return sb.toString();
    }
}

/*
 * Builds fresh option lists for selection popups: one of years from 2020 through the current year,
 * and one of training categories. Each call returns a new mutable list whose first entry has the
 * label "全部" and a null value, so callers may edit the result without affecting later calls.
 */
package com.peldefen.jinneng.viewUtil;

import com.peldefen.jinneng.entity.dto.PopChooseDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseDtoUitl {

    /**
     * The loop runs from 2020 up to and including the current calendar year, and each year string
     * serves as both label and value. For example, in 2023 the result is the null-valued first
     * entry followed by 2020, 2021, 2022 and 2023, five entries in all. If the clock reads a year
     * before 2020, only the first entry remains.
     */
    public static List<PopChooseDto> yearChooseList(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        List<PopChooseDto> chooseDtos = new ArrayList<>();
        PopChooseDto popChooseDto0 = new PopChooseDto();
        popChooseDto0.setValue(null);
        popChooseDto0.setLabel("全部");
        chooseDtos.add(popChooseDto0);
        for(int i = 2020;i<=calendar.get(Calendar.YEAR);i++){
            PopChooseDto popChooseDto = new PopChooseDto();
            popChooseDto.setLabel(i+"");
            popChooseDto.setValue(i+"");
            chooseDtos.add(popChooseDto);
        }
        return chooseDtos;
    }

    /**
     * Four training categories follow the null-valued first entry, with values "0" to "3" in
     * insertion order. So a category's list position is its numeric value plus one; for example,
     * value "2" sits at index 3.
     */
    public static List<PopChooseDto> typeChooseList(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        List<PopChooseDto> chooseDtos = new ArrayList<>();
        PopChooseDto popChooseDto0 = new PopChooseDto();
        popChooseDto0.setValue(null);
        popChooseDto0.setLabel("全部");
        chooseDtos.add(popChooseDto0);

        PopChooseDto popChooseDto1 = new PopChooseDto();
        popChooseDto1.setValue("0");
        popChooseDto1.setLabel("专项培训");
        chooseDtos.add(popChooseDto1);
        PopChooseDto popChooseDto2 = new PopChooseDto();
        popChooseDto2.setValue("1");
        popChooseDto2.setLabel("岗位培训");
        chooseDtos.add(popChooseDto2);
        PopChooseDto popChooseDto3 = new PopChooseDto();
        popChooseDto3.setValue("2");
        popChooseDto3.setLabel("安全培训");
        chooseDtos.add(popChooseDto3);
        PopChooseDto popChooseDto4 = new PopChooseDto();
        popChooseDto4.setValue("3");
        popChooseDto4.setLabel("实操培训");
        chooseDtos.add(popChooseDto4);
        return chooseDtos;
    }

}

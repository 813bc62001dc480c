/*
 * Holds a name, an index and a city list, each with plain getters and setters, and CityBean has
 * the same shape with its own list of area strings. getPickerViewText returns the name, which is
 * the text SingleOptionsPicker's textsOf reads from an IPickerViewData list.
 */
package com.selrero.main.widget.timerpicker;

import com.selrero.base.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province for the linked pickers: its name, its key in the config (index) and its cities,
 * each with its areas.
 */
public class Data implements IPickerViewData {

    private String name;
    private String index;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    @Override
    public String getPickerViewText() {
        // Returns null while name is unset.
        return name;
    }

    /**
     * Does not implement IPickerViewData, so a CityBean list can't be passed where the picker
     * expects that type; areas are plain strings.
     */
    public static class CityBean {

        private String name;
        private String index;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}

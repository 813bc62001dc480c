package com.selrero.base.contrarywind.interfaces;

/**
 * An item the option pickers can show: the text of its row.
 */
public interface IPickerViewData {
    String getPickerViewText();
}

package com.selrero;

import static org.junit.Assert.assertEquals;

import com.common.CommonModule;
import com.selrero.common.sharePreference.S;
import com.selrero.common.sharePreference.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the core classes rest on: the preference store. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Before
    public void setUp() {
        // what App.onCreate does
        CommonModule.init(RuntimeEnvironment.getApplication());
    }

    /** The code writes keys under one name and reads them under the other ("key_board_height", "room_edit_content"). */
    @Test
    public void preferencesAreOneStoreUnderBothNames() {
        SharePreferenceUtil.putInt("key_board_height", 812);
        assertEquals(812, S.getInt("key_board_height", 0));
        S.putString("room_edit_content", "公告");
        assertEquals("公告", SharePreferenceUtil.getString("room_edit_content", ""));
    }
}

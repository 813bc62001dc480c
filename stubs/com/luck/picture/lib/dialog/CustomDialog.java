// Stand-in for PictureSelector 2.x's dialog.CustomDialog, which the served v2.7.3-rc10 lacks: the
// app only declares a field of this type.
package com.luck.picture.lib.dialog;

public class CustomDialog {
}

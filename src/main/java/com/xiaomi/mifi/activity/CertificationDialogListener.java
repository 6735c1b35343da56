/*
 * Handles the choice made in the image-source dialog. Item 0 takes a photo and item 1 picks an
 * existing image, and the dialog is dismissed for every index, including any others.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class CertificationDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final CertificationActivity activity;

    CertificationDialogListener(CertificationActivity certificationactivity)
    {
        activity = certificationactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if (i == 0)
        {
            activity.takePhoto();
        } else
        if (i == 1)
        {
            activity.pickImage();
        }
        dialoginterface.dismiss();
    }
}

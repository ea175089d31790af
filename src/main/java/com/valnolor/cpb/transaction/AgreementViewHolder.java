/*
 * Holds a row's name TextView so each row looks it up once.
 */
package com.valnolor.cpb.transaction;

import android.widget.TextView;

class AgreementViewHolder {

    public TextView  nameText;
}

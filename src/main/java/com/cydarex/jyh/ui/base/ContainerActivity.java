/*
 * Base activity that places fragments into a container view by replacing its contents, optionally
 * with a tag and a back-stack entry.
 */
package com.cydarex.jyh.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public abstract class ContainerActivity extends BaseCompatActivity {

    private FragmentManager fragmentManager;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Uses no tag and no back stack, so pressing back does not return to the replaced fragment.
     */
    protected void addFragment(int containerResId, Fragment fragment) {

        addFragmentWithTag(containerResId, fragment, null, null);
    }

    protected void addFragmentWithTag(int containerResId, Fragment fragment, String tag, String backStackName) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A null or empty tag adds the fragment untagged; a null or empty back-stack name keeps
        // the transaction off the back stack.
        if (TextUtils.isEmpty(tag)) {
            transaction.replace(containerResId, fragment);
        } else {
            transaction.replace(containerResId, fragment, tag);
        }

        if (!TextUtils.isEmpty(backStackName)) {
            transaction.addToBackStack(backStackName);
        }
        transaction.commit();
    }
}

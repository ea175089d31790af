/*
 * Holds one service prompt entry for a data-bound layout: set ignores null and otherwise copies
 * the entry and its flag URL, title and description into observable fields. loadImage is static
 * and works from the entry alone.
 */
package com.cydarex.jyh.vm;

import android.databinding.ObservableField;
import android.widget.ImageView;

import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.domain.account.PromptsRes;

public class ProductInfo extends BaseViewModel {
    public ObservableField<String> flag = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> desc = new ObservableField<>();
    public ObservableField<PromptsRes.Serv> serv = new ObservableField<>();

    public void set(PromptsRes.Serv data) {
        if (data != null) {
            serv.set(data);
            flag.set(data.flagUrl);
            title.set(data.title);
            desc.set(data.desc);
        }
    }

    public static void loadImage(ImageView view, PromptsRes.Serv data) {
        // Loads the icon picked by getServIcon for the entry, along with the entry's url. data
        // must not be null, since data.url is read.
        UiHelper.loadImage(view, UiHelper.getServIcon(data), data.url);
    }
}

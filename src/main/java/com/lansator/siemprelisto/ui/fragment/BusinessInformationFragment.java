/*
 * Shows a provider's opening hours and a conditions panel that can be expanded and collapsed.
 * newInstance stores the Provider as a serializable argument. onCreateView reads the Provider back
 * and binds the views, and onActivityCreated then fills them, so it relies on both steps having
 * run. Tapping the conditions row toggles the web view's visibility and swaps the arrow image.
 */
package com.lansator.siemprelisto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.dal.model.Provider;

public class BusinessInformationFragment extends Fragment {

    private Provider provider;

    @Bind(R.id.lbl_time)
    TextView txtOpeningsTime;

    @Bind(R.id.lbl_cond_det)
    WebView webViewCond;

    @Bind(R.id.img_cond)
    ImageView mCondArrow;

    public static BusinessInformationFragment newInstance(Provider provider) {
        BusinessInformationFragment fragment = new BusinessInformationFragment();
        Bundle args = new Bundle();
        args.putSerializable("provider", provider);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.provider = (Provider) getArguments().getSerializable("provider");

        NestedScrollView v = (NestedScrollView) inflater.inflate(R.layout.fragment_business_information, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Uses the opening hours of the first entry returned by getSucursales.
        txtOpeningsTime.setText(provider.getSucursales().get(0).getOpeningHours());
        // A provider without services has no conditions to show.
        if (provider.getListadoServicios() == null || provider.getListadoServicios().isEmpty()) return;

        // Wraps the first service's conditions in small, justified HTML text and turns each line
        // ending into a <br/>. \r\n is tried first, so CRLF yields one break; for example "a\r\nb"
        // becomes "a<br/>b".
        String condStr = "<html><body>" + "<font size=\"2\"" + " color=\"#6a7c90\"><p align=\"justify\">"
                + provider.getListadoServicios().get(0).getConditions().replaceAll("(\r\n|\r|\n|\n\r)", "<br/>") + "</p></font></body></html>";
        // Loaded with a base URL, so the colour's "#" is not read as the start of a URL fragment.
        webViewCond.loadDataWithBaseURL(null, condStr, "text/html", "UTF-8", null);
    }

    @OnClick(R.id.layout_cond)
    public void onConditionsClick() {
        // Each tap flips between GONE and VISIBLE, showing the pressed arrow while the panel is
        // open and the normal arrow once it is hidden again.
        if (webViewCond.getVisibility() == View.GONE) {
            mCondArrow.setImageResource(R.drawable.btn_flecha_pressed);
            webViewCond.setVisibility(View.VISIBLE);
        } else {
            mCondArrow.setImageResource(R.drawable.btn_flecha_normal);
            webViewCond.setVisibility(View.GONE);
        }
    }
}

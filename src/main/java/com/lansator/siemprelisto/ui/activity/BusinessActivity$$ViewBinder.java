/*
 * Attaches the views of a BusinessActivity layout to its fields and wires five buttons to its
 * click methods, following ButterKnife's ViewBinder contract. bind looks up each view by resource
 * id in source through the Finder, casts it to the field's type and stores it on the target.
 * unbind clears the same eight view fields. Each button gets its own DebouncingOnClickListener
 * subclass that holds the activity and forwards the click to one handler, so bind must run before
 * any of those fields or buttons are used.
 */
package com.lansator.siemprelisto.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lansator.siemprelisto.R;

public class BusinessActivity$$ViewBinder<T extends com.lansator.siemprelisto.ui.activity.BusinessActivity>
        implements ViewBinder<T> {

    /**
     * findRequiredView throws when source has no view with the id, and the quoted text names the
     * field or method in that error. castView then converts the view to the field's declared type,
     * so a layout whose id points at an incompatible widget fails here rather than later.
     */
    @Override
    public void bind(Finder finder, final T target, Object source) {
        target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'");
        target.txtTitle = finder.castView(finder.findRequiredView(source, R.id.lbl_title, "field 'txtTitle'"), R.id.lbl_title, "field 'txtTitle'");
        target.txtCategory = finder.castView(finder.findRequiredView(source, R.id.lbl_category, "field 'txtCategory'"), R.id.lbl_category, "field 'txtCategory'");
        // The lbl_description view feeds the txtTags field, so the tags line in the header is
        // drawn in the description slot of the layout.
        target.txtTags = finder.castView(finder.findRequiredView(source, R.id.lbl_description, "field 'txtTags'"), R.id.lbl_description, "field 'txtTags'");
        target.imgIcon = finder.castView(finder.findRequiredView(source, R.id.icon, "field 'imgIcon'"), R.id.icon, "field 'imgIcon'");
        target.imgBackground = finder.castView(finder.findRequiredView(source, R.id.background, "field 'imgBackground'"), R.id.background, "field 'imgBackground'");
        ((View) finder.findRequiredView(source, R.id.btn_email, "method 'clikOnEmail'")).setOnClickListener(new EmailClickListener(target));
        ((View) finder.findRequiredView(source, R.id.btn_call, "method 'clickOnCall'")).setOnClickListener(new CallClickListener(target));
        ((View) finder.findRequiredView(source, R.id.btn_website, "method 'clickOnWebsite'")).setOnClickListener(new WebsiteClickListener(target));
        ((View) finder.findRequiredView(source, R.id.btn_map, "method 'clickOnMap'")).setOnClickListener(new MapClickListener(target));
        ((View) finder.findRequiredView(source, R.id.btn_invite_friend, "method 'clickOnInvite'")).setOnClickListener(new InviteClickListener(target));
    }

    /**
     * Only the view fields are cleared. The click listeners stay attached to the button views and
     * keep their reference to the activity for as long as those views live.
     */
    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.txtTitle = null;
        target.txtCategory = null;
        target.txtTags = null;
        target.imgIcon = null;
        target.imgBackground = null;
    }

    /**
     * Each listener keeps a strong reference to the activity. DebouncingOnClickListener drops
     * clicks that arrive in quick succession and calls doClick for the ones it accepts, so a rapid
     * double tap opens at most one chooser or screen.
     */
    static class EmailClickListener extends DebouncingOnClickListener {
        final BusinessActivity target;

        EmailClickListener(BusinessActivity target) {
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            // The call uses the handler name exactly as spelled in the activity; renaming it there
            // means changing the matching call here.
            this.target.clikOnEmail();
        }
    }

    static class CallClickListener extends DebouncingOnClickListener {
        final BusinessActivity target;

        CallClickListener(BusinessActivity target) {
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.clickOnCall();
        }
    }

    static class WebsiteClickListener extends DebouncingOnClickListener {
        final BusinessActivity target;

        WebsiteClickListener(BusinessActivity target) {
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.clickOnWebsite();
        }
    }

    static class MapClickListener extends DebouncingOnClickListener {
        final BusinessActivity target;

        MapClickListener(BusinessActivity target) {
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.clickOnMap();
        }
    }

    static class InviteClickListener extends DebouncingOnClickListener {
        final BusinessActivity target;

        InviteClickListener(BusinessActivity target) {
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            this.target.clickOnInvite();
        }
    }
}

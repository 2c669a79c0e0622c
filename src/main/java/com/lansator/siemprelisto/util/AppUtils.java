package com.lansator.siemprelisto.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.AppStateStore;
import com.lansator.siemprelisto.business.prefs.BenefitStore;
import com.lansator.siemprelisto.business.prefs.CompanyStore;
import com.lansator.siemprelisto.business.prefs.DocumentTypeStore;
import com.lansator.siemprelisto.business.prefs.PrizeStore;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Branch;
import com.lansator.siemprelisto.dal.model.CompanyProfile;
import com.lansator.siemprelisto.dal.model.DocumentType;
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.dal.model.PolicyRequest;
import com.lansator.siemprelisto.dal.model.Provider;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.UserProfile;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

/**
 * App utils class.
 *
 * Holds util methods for application.
 *
 */
public class AppUtils {

    /**
     * Most helpers here are static. Only the distance filters at the end need an instance, because
     * they keep the user's position in fields that the proximity comparators read through this
     * object.
     */
    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * Calculates elapsed time between two dates.
     *
     * @param fromDate Start date.
     * @param toDate End date.
     * @param timeUnit Time unit.
     * @return long
     */
    public static long elapsedTime(Date fromDate, Date toDate, TimeUnit timeUnit) {
        // The difference is made absolute, so the order of the two dates does not matter.
        // TimeUnit.convert truncates toward zero: 90 minutes (5 400 000 ms) asked in HOURS gives
        // 1. Both dates must be non-null.
        return timeUnit.convert(Math.abs(toDate.getTime() - fromDate.getTime()), TimeUnit.MILLISECONDS);
    }

    /**
     * Gets a list and returns an ArrayAdapter.
     *
     * @param context Activity context.
     * @param adapter Adapter.
     * @param type Type of spinner items.
     * @param <T> Type.
     * @return ArrayAdapter.
     */
    public static <T> ArrayAdapter<T> toArrayAdapter(Context context, Object adapter, Class<T> type) {

        // An argument that is not a SpinnerAdapter, including null, gives an empty adapter rather
        // than an error.
        List<T> items = new ArrayList<>();

        if (adapter instanceof SpinnerAdapter) {
            for (int index = 0; index < ((SpinnerAdapter) adapter).getCount(); index++) {
                // Class.cast throws ClassCastException if an item is not a T. Null items pass
                // through as null.
                items.add(type.cast(((SpinnerAdapter) adapter).getItem(index)));
            }
        }

        return new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                items
        );
    }

    /**
     * Describes a offer item.
     *
     * @param remission Remission object.
     * @return String
     */
    public static String describeOffer(Remission remission) {
        // The provider must be non-null. The result is the sector line, then the business-name
        // line, then the title followed directly by the points in parentheses and a final newline.
        return remission.getProvider().getSectorRubroDescripcion() + "\n" +
                remission.getProvider().getRazonSocial() + "\n" +
                remission.getTitle() +
                "(" + remission.getPoints() + " puntos)\n";
    }

    /**
     * Describes a benefit item.
     *
     * @param benefit Benefit object.
     * @return String
     */
    public static String describeProduct(Benefit benefit) {

        // The es-AR locale groups thousands with "." and uses "," for decimals, so 1234567.5
        // prints as "1.234.567,5".
        NumberFormat formatter = NumberFormat.getInstance(new Locale("es", "AR"));

        String description = benefit.getProvider().getSectorRubroDescripcion() + "\n" +
                benefit.getProvider().getRazonSocial() + "\n" +
                benefit.getTitle();

        // Only types 1, 2 and 3 add a label and a price line. Any other type leaves just the three
        // header lines.
        switch (benefit.getType()) {
            case 3:
                description += " (REGALO)" + "\n" +
                        "$" + formatter.format(benefit.getPrice());
                break;
            // Both discount prices are cut to whole units with intValue before formatting, so
            // 1999.90 shows as "$1.999". The gift and two-for-one cases format the full value.
            case 1:
                description += " (" + benefit.getDiscount() + "% descuento)" + "\n" +
                        "$" + formatter.format(benefit.getPrice().intValue()) + " " +
                        "$" + formatter.format(benefit.getFinalPrice().intValue());
                break;
            case 2:
                description += " (2 x 1)" + "\n" +
                        "$" + formatter.format(benefit.getPrice());
                break;
        }

        return description;
    }

    /**
     * Formats a date object.
     *
     * @param date Date.
     * @return String
     */
    public static String formatDate(Date date) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe. The
        // pattern pads day and month to two digits, and the digits follow the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy",
                Locale.getDefault()
        );
        return dateFormat.format(date);
    }

    /**
     * Creates a date.
     *
     * @param year Year.
     * @param month Month (zero-based).
     * @param day Day.
     * @return Date object.
     */
    @SuppressWarnings("MagicConstant")
    public static Date createDate(int year, int month, int day) {
        // Calendar.getInstance starts at the current moment, and set(year, month, day) leaves
        // hour, minute, second and millisecond as they were. Two calls with the same arguments
        // therefore rarely give equal Dates. The default calendar is lenient, so month 0 with day
        // 32 rolls over to day 1 of month 1.
        Calendar date = Calendar.getInstance();
        date.set(year, month, day);
        return date.getTime();
    }

    /**
     * Adds days to a date.
     *
     * @param date Original date.
     * @param days Days to add.
     * @return Date object.
     */
    @SuppressWarnings("MagicConstant")
    public static Date addDays(Date date, int days) {
        // add() carries across month and year boundaries and accepts a negative count to move
        // back. The time of day is kept from the original date.
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        dateCalendar.add(Calendar.DAY_OF_MONTH, days);
        return dateCalendar.getTime();
    }

    /**
     * Moves a date to the first working day (Monday to Friday) on or after it.
     *
     * @param date Original date.
     * @return The same date on a working day, else the next Monday.
     */
    public static Date nextWorkingDay(Date date) {
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        while (dateCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                || dateCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            dateCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dateCalendar.getTime();
    }

    /**
     * Casts an untyped list into a typed list.
     *
     * @param untypedList List not strong typed.
     * @param castType Type class.
     * @param <T> Type.
     * @return List
     */
    public static <T> List<T> castList(Object untypedList, Class<T> castType) {
        // Anything that is not a List, including null, produces an empty list. Every element is
        // cast, so a single element of the wrong type throws ClassCastException and nothing is
        // returned.
        List<T> typedList = new ArrayList<>();
        if (untypedList instanceof List) {
            for (int index = 0; index < ((List) untypedList).size(); index++) {
                typedList.add(castType.cast(((List) untypedList).get(index)));
            }
        }
        return typedList;
    }

    /**
     * Filters type one Products.
     *
     * @param benefits Products to filter.
     * @return Filtered Products.
     */
    public static List<Benefit> filterTypeOneProducts(List<Benefit> benefits) {
        // Keeps only enabled benefits whose detail status is 1. Enabled benefits must have a
        // non-null detail. A null list gives an empty list.
        List<Benefit> typeOneBenefits = new ArrayList<>();
        if (benefits != null) {
            for (int i = 0; i < benefits.size(); i++) {
                Benefit benefit = benefits.get(i);
                if (benefit.isActive()) {
                    if (benefit.getDetail().getStatus() == 1) {
                        typeOneBenefits.add(benefit);
                    }
                }
            }
        }
        return typeOneBenefits;
    }

    /**
     * Show dialog box info.
     *
     * @param activity Activity context.
     * @param title Dialog title.
     * @param message Dialog message.
     */
    public static void showInfoDialog(
            Activity activity,
            int title,
            int message
    ) {
        // The activity itself becomes the dismiss listener, so this cast throws ClassCastException
        // unless it implements DialogInterface.OnDismissListener.
        final Dialog info = new Dialog(activity, android.R.style.Theme_Translucent);
        info.setCancelable(true);
        info.setOnDismissListener((DialogInterface.OnDismissListener) activity);
        // The first child of the content view is passed only so the inflated layout gets proper
        // layout params. attachToRoot is false, so nothing is added to it. The activity must
        // already have set its content.
        final ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LayoutInflater inflater = activity.getLayoutInflater();
        // requestWindowFeature must run before setContentView, because Android rejects a feature
        // requested after content is added.
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setContentView(inflater.inflate(R.layout.dialog_msg_info, parent, false));
        TextView dialogTitle = (TextView) info.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) info.findViewById(R.id.dialog_message);
        dialogTitle.setText(activity.getResources().getString(title));
        dialogMessage.setText(activity.getResources().getString(message));
        final ImageButton ok = (ImageButton) info.findViewById(R.id.ok_button);
        ok.setOnClickListener(new InfoOkListener(info));
        info.show();
    }

    /**
     * Show dialog box confirm.
     * @param activity Activity context.
     * @param title Dialog title.
     * @param message Dialog message.
     * @param okButton Ok button.
     * @param kill If true kill activity.
     */
    public static void showConfirmDialog(
            Activity activity,
            int title,
            int message,
            int okButton,
            boolean kill
    ) {
        // setPadding takes raw pixels, while setTextSize(float) is in scaled pixels. title and
        // message are string resource ids.
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setPadding(10, 10, 10, 10);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);

        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setPadding(10, 10, 10, 10);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(18);

        final AlertDialog.Builder info = new AlertDialog.Builder(activity);
        ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        info.setView(activity.getLayoutInflater().inflate(R.layout.dialog, parent, false));
        info.setCustomTitle(titleView);
        info.setView(messageView);
        info.setPositiveButton(okButton, new PositiveButtonListener(kill, activity));
        info.show();
    }

    /**
     * Show dialog box info.
     *
     * @param activity Activity context.
     * @param title Dialog title.
     * @param message Dialog message.
     */
    public static void showInfoDialogText(
            Activity activity,
            int title,
            String message
    ) {
        final Dialog info = new Dialog(activity, android.R.style.Theme_Translucent);
        info.setCancelable(true);
        // Same contract as showInfoDialog: the activity must implement OnDismissListener. Only the
        // message arrives as a ready string instead of a resource id.
        info.setOnDismissListener((DialogInterface.OnDismissListener) activity);
        final ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LayoutInflater inflater = activity.getLayoutInflater();
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setContentView(inflater.inflate(R.layout.dialog_msg_info, parent, false));
        TextView dialogTitle = (TextView) info.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) info.findViewById(R.id.dialog_message);
        dialogTitle.setText(activity.getResources().getString(title));
        dialogMessage.setText(message);
        final ImageButton ok = (ImageButton) info.findViewById(R.id.ok_button);
        ok.setOnClickListener(new InfoTextOkListener(info));
        info.show();
    }

    /**
     * Show dialog box error.
     *
     * @param activity Activity context.
     * @param title Dialog title.
     * @param message Dialog message.
     * @param listener Dismiss listener.
     */
    public static void showErrorDialog(
            Activity activity,
            int title,
            String message,
            DialogInterface.OnDismissListener listener
    ) {
        final Dialog info = new Dialog(activity, android.R.style.Theme_Translucent);
        info.setCancelable(true);
        // Here the caller supplies the dismiss listener, so the activity needs no listener
        // interface.
        info.setOnDismissListener(listener);
        final ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LayoutInflater inflater = activity.getLayoutInflater();
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setContentView(inflater.inflate(R.layout.dialog_msg_error, parent, false));
        TextView dialogTitle = (TextView) info.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) info.findViewById(R.id.dialog_message);
        dialogTitle.setText(activity.getResources().getString(title));
        dialogMessage.setText(message);
        final ImageButton ok = (ImageButton) info.findViewById(R.id.ok_button);
        ok.setOnClickListener(new ErrorOkListener(info));
        info.show();
    }

    /**
     * Show contact dialog.
     *
     * @param activity Activity context.
     * @param siempreListoAPI REST service.
     * @param profile User profile.
     * @param request Policy request.
     * @param insurer Insurer company.
     * @param listener Dismiss listener.
     */
    public static void showContactDialog(
            Activity activity,
            final SiempreListoAPI siempreListoAPI,
            final UserProfile profile,
            final PolicyRequest request,
            final Insurer insurer,
            DialogInterface.OnDismissListener listener
    ) {

        final Dialog contact = new Dialog(activity, android.R.style.Theme_Translucent);
        contact.setCancelable(true);
        contact.setOnDismissListener(listener);
        final ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LayoutInflater inflater = activity.getLayoutInflater();
        contact.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contact.setContentView(inflater.inflate(R.layout.activity_soat_contact, parent, false));

        // One DocumentType instance is shared by the spinner listener, the number watcher and the
        // submit listener, so all three see the same object.
        final DocumentType documentType = new DocumentType();
        List<DocumentType> documentTypes = new DocumentTypeStore(activity).getDocumentTypes();

        Spinner spnType = (Spinner) contact.findViewById(R.id.sp_contact_id_type);
        spnType.setAdapter(new ArrayAdapter<>(
                activity,
                android.R.layout.simple_spinner_dropdown_item,
                documentTypes
        ));
        spnType.setOnItemSelectedListener(new ContactIdTypeSelectedListener(
                documentType,
                documentTypes
        ));

        final TextView typeLabel = (TextView) contact.findViewById(R.id.tv_contact_id_type);
        final TextView numberLabel = (TextView) contact.findViewById(R.id.tv_contact_id_number);
        final TextView nameLabel = (TextView) contact.findViewById(R.id.tv_contact_first_name);
        final TextView surnameLabel = (TextView) contact.findViewById(R.id.tv_contact_last_name);

        final EditText documentNumber = (EditText) contact.findViewById(R.id.et_contact_id_number);
        documentNumber.addTextChangedListener(new ContactIdNumberWatcher(documentNumber, documentType));
        final EditText name = (EditText) contact.findViewById(R.id.et_contact_first_name);
        name.addTextChangedListener(new FirstNameWatcher(name));
        final EditText surname = (EditText) contact.findViewById(R.id.et_contact_last_name);
        surname.addTextChangedListener(new LastNameWatcher(surname));
        final EditText phone = (EditText) contact.findViewById(R.id.et_contact_mobile_phone);
        phone.addTextChangedListener(new MobilePhoneWatcher(phone));

        // The identity fields are forced visible only when there is a profile. With a null profile
        // they keep the visibility set in the layout. The phone field is not touched here.
        if (profile != null) {
            typeLabel.setVisibility(View.VISIBLE);
            spnType.setVisibility(View.VISIBLE);
            numberLabel.setVisibility(View.VISIBLE);
            documentNumber.setVisibility(View.VISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            surnameLabel.setVisibility(View.VISIBLE);
            surname.setVisibility(View.VISIBLE);
        }

        final ImageButton close = (ImageButton) contact.findViewById(R.id.btn_close);
        close.setOnClickListener(new ContactCloseListener(contact));
        final Button contactBtn = (Button) contact.findViewById(R.id.btn_contact);
        contactBtn.setOnClickListener(new ContactSubmitListener(
                documentType,
                documentNumber,
                name,
                surname,
                phone,
                profile,
                activity,
                request,
                siempreListoAPI,
                insurer,
                contact
        ));
        contact.show();
    }

    /**
     * Show dialog box info.
     *
     * @param activity Activity context.
     * @param title Dialog title.
     * @param message Dialog message.
     * @param listener Dismiss listener.
     */
    public static void showInfoMessage(
            Activity activity,
            String title,
            String message,
            DialogInterface.OnDismissListener listener
    ) {
        final Dialog info = new Dialog(activity, android.R.style.Theme_Translucent);
        info.setCancelable(true);
        info.setOnDismissListener(listener);
        final ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LayoutInflater inflater = activity.getLayoutInflater();
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setContentView(inflater.inflate(R.layout.dialog_msg_info, parent, false));
        ((TextView) info.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) info.findViewById(R.id.dialog_message)).setText(message);
        final ImageButton ok = (ImageButton) info.findViewById(R.id.ok_button);
        ok.setOnClickListener(new InfoMessageOkListener(info));
        info.show();
    }

    /**
     * Show information card.
     *
     * @param activity Activity context.
     * @param header Card header.
     * @param title Card title.
     * @param description Card description
     * @param listener OnDismiss listener.
     */
    public static void showInfoCard(
            Activity activity,
            String header,
            String title,
            String description,
            DialogInterface.OnDismissListener listener
    ) {
        final Dialog card = new Dialog(activity, android.R.style.Theme_Translucent);
        card.setCancelable(true);
        card.setOnDismissListener(listener);
        final ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LayoutInflater inflater = activity.getLayoutInflater();
        card.requestWindowFeature(Window.FEATURE_NO_TITLE);
        card.setContentView(inflater.inflate(R.layout.activity_info_dialog, parent, false));

        ((TextView) card.findViewById(R.id.lbl_header)).setText(header);
        ((TextView) card.findViewById(R.id.lbl_title)).setText(title);
        ((TextView) card.findViewById(R.id.lbl_info)).setText(description);

        final ImageButton close = (ImageButton) card.findViewById(R.id.btn_close);
        close.setOnClickListener(new InfoCardCloseListener(card));
        final Button contact = (Button) card.findViewById(R.id.btn_contact);
        contact.setOnClickListener(new InfoCardContactListener(card));
        card.show();
    }

    /**
     * Show coupon information.
     *
     * @param activity Activity context.
     * @param couponHeader Coupon header.
     * @param headerLabel Header label.
     * @param pointsLabel Points total pointsLabel.
     * @param title Coupon title.
     * @param couponCode Coupon code.
     * @param couponCodeLabel Coupon code label.
     * @param footerLabel Coupon footer pointsLabel.
     * @param pictureUrl Picture to show as coupon image.
     * @param couponBenefit Coupon product/Benefit.
     * @param couponPrize Coupon offer/prize.
     */
    public static void showCouponDialog(
            Activity activity,
            String couponHeader,
            String headerLabel,
            String pointsLabel,
            String title,
            String couponCode,
            String couponCodeLabel,
            String footerLabel,
            String pictureUrl,
            Benefit couponBenefit,
            Remission couponPrize) {

        final Dialog coupon = new Dialog(activity, android.R.style.Theme_Translucent);
        coupon.setCancelable(true);
        // As in showInfoDialog, the activity must implement DialogInterface.OnDismissListener or
        // this cast fails.
        coupon.setOnDismissListener((DialogInterface.OnDismissListener) activity);
        final ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LayoutInflater inflater = activity.getLayoutInflater();
        coupon.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // couponCode must be non-null with at least six characters. Each of the six boxes below
        // takes one character by index, so a shorter code throws StringIndexOutOfBoundsException.
        // Characters after the sixth are not shown.
        coupon.setContentView(inflater.inflate(R.layout.activity_coupon, parent, false));

        ((TextView) coupon.findViewById(R.id.header_coupon)).setText(couponHeader);
        ((TextView) coupon.findViewById(R.id.lbl_header)).setText(headerLabel);
        ((TextView) coupon.findViewById(R.id.lbl_points)).setText(pointsLabel);
        ((TextView) coupon.findViewById(R.id.product_name)).setText(title);
        ((TextView) coupon.findViewById(R.id.txt_code_1)).setText(String.valueOf(couponCode.charAt(0)));
        ((TextView) coupon.findViewById(R.id.txt_code_2)).setText(String.valueOf(couponCode.charAt(1)));
        ((TextView) coupon.findViewById(R.id.txt_code_3)).setText(String.valueOf(couponCode.charAt(2)));
        ((TextView) coupon.findViewById(R.id.txt_code_4)).setText(String.valueOf(couponCode.charAt(3)));
        ((TextView) coupon.findViewById(R.id.txt_code_5)).setText(String.valueOf(couponCode.charAt(4)));
        ((TextView) coupon.findViewById(R.id.txt_code_6)).setText(String.valueOf(couponCode.charAt(5)));
        ((TextView) coupon.findViewById(R.id.code_box_title)).setText(couponCodeLabel);
        ((TextView) coupon.findViewById(R.id.lbl_footer)).setText(footerLabel);

        ImageView pictureView = (ImageView) coupon.findViewById(R.id.product_picture);
        // Glide.with(activity) ties the image request to the activity's lifecycle.
        Glide.with(activity)
                .load(pictureUrl)
                .crossFade()
                .into(pictureView);

        final ImageButton close = (ImageButton) coupon.findViewById(R.id.btn_close);
        close.setOnClickListener(new CouponCloseListener(coupon));

        final ImageButton share = (ImageButton) coupon.findViewById(R.id.btn_share);
        share.setOnClickListener(new CouponShareListener(
                couponBenefit,
                activity, couponPrize));
        coupon.show();
    }

    /**
     * Hide keyboard.
     *
     * @param activity Activity context.
     * @param token View token.
     */
    public static void hideKeyboard(Context activity, View token) {
        // The view must be attached, because getWindowToken is null until then. A flags value of 0
        // requests no special hide behaviour.
        InputMethodManager service =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        service.hideSoftInputFromWindow(token.getWindowToken(), 0);
    }

    /**
     * Stores a prize/offer.
     *
     * @param context Activity context.
     * @param remission Prize.
     */
    public static void saveOffer(Context context, Remission remission) {

        // A missing prize list is treated as empty.
        List<Remission> remissions = new PrizeStore(context).getPrizes();
        if (remissions == null) {
            remissions = new ArrayList<>();
        }
        if (!remissions.isEmpty() && remissions.contains(remission)) {
            remissions.set(
                    remissions.indexOf(remission),
                    remission
            );
        } else {
            remissions.add(remission);
        }
        // The prize list is written before the loop below clears the assignment detail on this
        // same object.
        new PrizeStore(context).onResult(remissions);

        // getLines() is iterated directly, so it must return a list.
        List<CompanyProfile> companyProfileList =
                new CompanyStore(context).getLines();
        for (int i = 0; i < companyProfileList.size(); i++) {
            CompanyProfile companyProfile = companyProfileList.get(i);
            // Every company with a matching id loses its copy of the offer, so a saved offer is no
            // longer listed among that company's remissions.
            if (remission.getCompanyId() == companyProfile.getId()) {
                List<Remission> offers = companyProfile.getRemissions();
                // The detail is cleared on the caller's object before contains and indexOf run.
                // Any equality that reads the detail therefore sees null.
                remission.setDetalleAsignacion(null);
                if (offers.contains(remission)) {
                    offers.remove(offers.indexOf(remission));
                }
                companyProfile.setRemissions(offers);
                companyProfileList.set(i, companyProfile);
            }
        }
        // The whole company list is written back, even when no company matched.
        new CompanyStore(context).setLines(companyProfileList);
    }

    /**
     * Stores a product/Benefit.
     *
     * @param context Activity context.
     * @param benefit Product.
     */
    public static void saveProduct(Context context, Benefit benefit) {

        // Mirrors saveOffer for benefits, using BenefitStore and each company's benefit list. The
        // same write order, null handling and detail clearing apply.
        List<Benefit> benefits = new BenefitStore(context).getBenefits();
        if (benefits == null) {
            benefits = new ArrayList<>();
        }
        if (!benefits.isEmpty() && benefits.contains(benefit)) {
            benefits.set(
                    benefits.indexOf(benefit),
                    benefit
            );
        } else {
            benefits.add(benefit);
        }
        new BenefitStore(context).onResult(benefits);

        List<CompanyProfile> companies = new CompanyStore(context).getLines();
        for (int i = 0; i < companies.size(); i++) {
            CompanyProfile rubroLine = companies.get(i);
            if (benefit.getCompanyId() == rubroLine.getId()) {
                List<Benefit> rubroBenefits = rubroLine.getBenefits();
                benefit.setDetail(null);
                if (rubroBenefits.contains(benefit)) {
                    rubroBenefits.remove(rubroBenefits.indexOf(benefit));
                }
                rubroLine.setBenefits(rubroBenefits);
                companies.set(i, rubroLine);
            }
        }
        new CompanyStore(context).setLines(companies);
    }

    /**
     * Stores a reg id.
     *
     * @param context Activity context.
     * @param regId Reg id.
     */
    public static void storeRegistrationId(Context context, String regId) {
        // The version is stored next to the id so that getRegistrationId can reject an id saved by
        // another build.
        int appVersion = getAppVersion(context);
        AppLogger.INSTANCE.put(TAG, "Saving regId on app version " + appVersion);
        new AppStateStore(context).setRegId(regId);
        new AppStateStore(context).setAppVersion(appVersion);
    }

    /**
     * Checks that Google Play Services is available on the device.
     * If the error can be resolved by the user, the error dialog is shown;
     * otherwise the activity is finished.
     *
     * @param activity Activity context.
     * @return True if device is supported.
     */
    public static boolean checkPlayServices(Activity activity) {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int result = googleAPI.isGooglePlayServicesAvailable(activity);
        boolean supportedDevice;
        if (result != ConnectionResult.SUCCESS) {
            supportedDevice = false;
            if (googleAPI.isUserResolvableError(result)) {
                // 9000 is the request code. The resolution outcome comes back to the activity's
                // onActivityResult with it.
                googleAPI.getErrorDialog(activity, result, 9000).show();
            } else {
                AppLogger.INSTANCE.put(TAG,
                        "Google Play Services is required and not supported on this device.");
                // When the error cannot be resolved the activity is finished, and false is still
                // returned. Callers should stop their own work on false.
                activity.finish();
            }
        } else {
            supportedDevice = true;
        }
        return supportedDevice;
    }

    /**
     * Checks if device is registered.
     *
     * @param activity Activity context.
     * @return True if device is registered.
     */
    public static boolean isRegistered(Context activity) {
        return !getRegistrationId(activity).isEmpty();
    }

    /**
     * Validates email address.
     *
     * @param target Email string.
     * @return True if email value is valid.
     */
    public static boolean isValidEmail(CharSequence target) {
        // Null and empty input are rejected before the pattern runs.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Validates password.
     *
     * @param password User password.
     * @return True if password is valid.
     */
    public static boolean isValidPassword(String password) {
        // The lookahead only requires one character from the listed set somewhere in the string.
        // The rest may be anything except a line break, with a length of 8 or more. "abcdefgh" and
        // "   a    " pass, eight spaces fail, and "abc1234" (7 characters) fails. A null password
        // throws NullPointerException.
        return password.matches("^(?=.*?[a-zA-Z0-9#?!@$%^&*-]).{8,}$");
    }

    /**
     * Compares a word with other disregarding accents.
     *
     * @param word Word to look for.
     * @param otherWord Other word.
     * @return True if one word contains the other.
     */
    public static boolean containsIgnoreAccents(String word, String otherWord) {
        // Both strings lose their accents and the needle is quoted, so "." or "(" match literally,
        // and "cafe" is found in "Café Central". CASE_INSENSITIVE without UNICODE_CASE only folds
        // ASCII letters, which is why accents are stripped first. An empty word matches any other
        // word.
        word = removeAccents(word);
        otherWord = removeAccents(otherWord);
        boolean result;
        Pattern pattern = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(otherWord);
        result = matcher.find();
        return result;
    }

    /**
     * Compares a word with a list of words.
     *
     * @param word Word to look for.
     * @param list List of words.
     * @return Boolean
     */
    public static boolean containsAnyIgnoreAccents(String word, List<String> list) {
        boolean result;
        // A null or empty list gives false. Otherwise the result is true at the first list entry
        // that contains the word, with the same accent and case rules as containsIgnoreAccents.
        if (list != null && !list.isEmpty()) {
            for (String listWord : list) {
                // Stripping accents again on each pass changes nothing after the first, so
                // reassigning word here is harmless.
                word = removeAccents(word);
                listWord = removeAccents(listWord);
                Pattern pattern = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(listWord);
                if (matcher.find()) {
                    return Boolean.TRUE;
                }
            }
            result = Boolean.FALSE;
        } else {
            result = Boolean.FALSE;
        }
        return result;
    }

    /**
     * Gets the stored registration ID, if there is one.
     *
     * @return Registration ID, or empty string if there is no stored registration ID
     * or the app version changed since it was stored.
     */
    public static String getRegistrationId(Context context) {
        String registrationId = new AppStateStore(context).getRegId();
        if (registrationId == null || registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // A registration ID stored by another app version is not returned.
        int registeredVersion = new AppStateStore(context).getAppVersion();
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            AppLogger.INSTANCE.put(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Removes accents on a string.
     *
     * @param input String.
     * @return Unaccented string.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String removeAccents(String input) {
        // NFD splits an accented letter into its base letter plus a combining mark, for example
        // "é" into "e" + U+0301. The pattern then removes the marks, so "Ñandú" becomes "Nandu".
        // Letters with no decomposition, such as "ø", stay as they are. Null input throws
        // NullPointerException.
        String strTemp = Normalizer.normalize(input, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(strTemp).replaceAll("");
    }

    /**
     * Filters enabled offers with status one.
     *
     * @param remissions Remissions to filter.
     * @return List<Remission>
     */
    public static List<Remission> filterTypeTwoOffers(List<Remission> remissions) {

        // Keeps enabled offers whose assignment status is 1, as the doc says. Enabled offers need
        // a non-null assignment detail. A null list gives an empty list.
        List<Remission> typeTwoRemissions = new ArrayList<>();
        if (remissions != null) {
            for (int i = 0; i < remissions.size(); i++) {
                Remission remission = remissions.get(i);
                if (remission.isActive()) {
                    if (remission.getDetalleAsignacion().getEstado() == 1) {
                        typeTwoRemissions.add(remission);
                    }
                }
            }
        }
        return typeTwoRemissions;
    }

    /**
     * Sends a diagnostic report and waits for it, so the caller's thread must not be the main one.
     * A report that does not arrive is dropped; it must not end the app.
     */
    public static void sendDiagnostic(SiempreListoAPI api, String userName, DeviceMessage message) {
        try {
            api.sendDiagnostic(userName, message);
        } catch (RetrofitError e) {
            // dropped
        }
    }

    /**
     * The error's body read as a ResponseStatus, as getBodyAs reads it, or null when there is none
     * or it is no such JSON (an HTML error page), so callers fall to their generic server error.
     */
    public static Object errorStatus(RetrofitError error) {
        try {
            return error.getBodyAs(ResponseStatus.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Show dialog box error.
     *
     * @param activity Activity context.
     * @param title Dialog title.
     * @param message Dialog message.
     */
    public static void showErrorMessage(
            Activity activity,
            int title,
            int message
    ) {
        // No dismiss listener is set, so unlike most dialogs here the activity need not implement
        // OnDismissListener.
        final Dialog error = new Dialog(activity, android.R.style.Theme_Translucent);
        error.setCancelable(true);
        final ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LayoutInflater inflater = activity.getLayoutInflater();
        error.requestWindowFeature(Window.FEATURE_NO_TITLE);
        error.setContentView(inflater.inflate(R.layout.dialog_msg_error, parent, false));
        TextView dialogTitle = (TextView) error.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) error.findViewById(R.id.dialog_message);
        dialogTitle.setText(activity.getResources().getString(title));
        dialogMessage.setText(activity.getResources().getString(message));
        final ImageButton ok = (ImageButton) error.findViewById(R.id.ok_button);
        ok.setOnClickListener(new ErrorDialogOkListener(error));
        error.show();
    }

    /**
     * Removes a prize/offer from app storage.
     *
     * @param context Activity context.
     * @param remission Prize.
     */
    public static void removeOffer(Context context, Remission remission) {
        List<Remission> remissions =
                new PrizeStore(context).getPrizes();
        if (remissions == null) {
            remissions = new ArrayList<>();
        }
        // Only the first equal entry is removed. An offer that is not stored leaves the list
        // unchanged, but the list is still written back.
        if (!remissions.isEmpty() && remissions.contains(remission)) {
            remissions.remove(remissions.indexOf(remission));
        }
        new PrizeStore(context).onResult(remissions);

        // The offer goes back into each matching company's remission list with its assignment
        // detail cleared. It is appended without checking whether the company already lists it, so
        // getRemissions() must return a list.
        List<CompanyProfile> companies = new CompanyStore(context).getLines();
        for (int i = 0; i < companies.size(); i++) {
            CompanyProfile rubroLine = companies.get(i);
            if (remission.getCompanyId() == rubroLine.getId()) {
                List<Remission> rubroRemissions = rubroLine.getRemissions();
                remission.setDetalleAsignacion(null);
                rubroRemissions.add(remission);
                rubroLine.setRemissions(rubroRemissions);
                companies.set(i, rubroLine);
            }
        }
        new CompanyStore(context).setLines(companies);
    }

    /**
     * Removes a product/Benefit from app storage.
     *
     * @param context Activity context.
     * @param benefit Product.
     */
    public static void removeProduct(Context context, Benefit benefit) {
        // Mirrors removeOffer for benefits: the first equal stored benefit is dropped, and the
        // benefit is appended to each matching company with its detail cleared.
        List<Benefit> benefits = new BenefitStore(context).getBenefits();
        if (benefits == null) {
            benefits = new ArrayList<>();
        }
        if (!benefits.isEmpty() && benefits.contains(benefit)) {
            benefits.remove(benefits.indexOf(benefit));
        }
        new BenefitStore(context).onResult(benefits);

        List<CompanyProfile> rubroLines = new CompanyStore(context).getLines();
        for (int i = 0; i < rubroLines.size(); i++) {
            CompanyProfile rubroLine = rubroLines.get(i);
            if (benefit.getCompanyId() == rubroLine.getId()) {
                List<Benefit> rubroBenefits = rubroLine.getBenefits();
                benefit.setDetail(null);
                rubroBenefits.add(benefit);
                rubroLine.setBenefits(rubroBenefits);
                rubroLines.set(i, rubroLine);
            }
        }
        new CompanyStore(context).setLines(rubroLines);
    }

    /**
     * Gets the current application version.
     *
     * @param context Activity context.
     * @return Application version code.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer build number used to tag the stored registration id.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package becomes an unchecked exception, so callers
            // need no handling.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Sorts typeTwo Products.
     *
     * @param products Products to sort.
     * @return Sorted products.
     */
    public static List<Benefit> sortedTypeTwoProducts(List<Benefit> products) {

        List<Benefit> typeTwoProducts = new ArrayList<>();
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                Benefit product = products.get(i);
                if (product.isActive()) {
                    // Keeps enabled benefits whose detail status is 2. Enabled benefits need a
                    // non-null detail.
                    if (product.getDetail().getStatus()
                            == 2) {
                        typeTwoProducts.add(product);
                    }
                }
            }
        }
        // A fresh Benefit serves as the Comparator, so the order is whatever Benefit.compare
        // defines. Collections.sort is stable, so ties keep their input order.
        Collections.sort(typeTwoProducts, new Benefit());
        return typeTwoProducts;
    }

    /**
     * Show dialog box with info.
     *
     * @param activity Activity context.
     * @param title Dialog title.
     * @param message Dialog message.
     */
    public static void showBenefitDialog(
            Activity activity,
            int title,
            int message
    ) {
        final Dialog info = new Dialog(activity, android.R.style.Theme_Translucent);
        info.setCancelable(true);
        info.setOnDismissListener((DialogInterface.OnDismissListener) activity);
        final ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LayoutInflater inflater = activity.getLayoutInflater();
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setContentView(inflater.inflate(R.layout.dialog_msg_benefit, parent, false));
        TextView dialogTitle = (TextView) info.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) info.findViewById(R.id.dialog_message);
        dialogTitle.setText(activity.getResources().getString(title));
        dialogMessage.setText(activity.getResources().getString(message));
        final ImageButton ok = (ImageButton) info.findViewById(R.id.ok_button);
        ok.setOnClickListener(new BenefitOkListener(info));
        info.show();
    }

    /**
     * Validates a phone number.
     *
     * @param phone Phone string.
     * @return True if phone is valid.
     */
    public static boolean isValidPhone(String phone) {
        // Null or empty counts as valid, which makes the phone optional. Otherwise only 6 to 11
        // ASCII digits are allowed: "1234567" passes, while "12345" and "+5491112345678" fail.
        return TextUtils.isEmpty(phone) || phone.matches("\\d{6,11}");
    }

    /**
     * Sorts typeTwo offers.
     *
     * @param remissions Remissions to sort.
     * @return Sorted remissions.
     */
    public static List<Remission> sortedTypeTwoOffers(List<Remission> remissions) {

        List<Remission> typeTwoOffers = new ArrayList<>();
        if (remissions != null) {
            for (int i = 0; i < remissions.size(); i++) {
                Remission offer = remissions.get(i);
                if (offer.isActive()) {
                    if (offer.getDetalleAsignacion().getEstado()
                            == 2) {
                        typeTwoOffers.add(offer);
                    }
                }
            }
        }
        // A fresh Remission serves as the Comparator. The sort is stable, so ties keep their input
        // order.
        Collections.sort(typeTwoOffers, new Remission());
        return typeTwoOffers;
    }

    /**
     * Show dialog box with info.
     *
     * @param activity Activity context.
     * @param title Dialog title.
     * @param message Dialog message.
     */
    public static void showPrizeDialog(
            Activity activity,
            int title,
            int message
    ) {
        final Dialog info = new Dialog(activity, android.R.style.Theme_Translucent);
        info.setCancelable(true);
        info.setOnDismissListener((DialogInterface.OnDismissListener) activity);
        final ViewGroup parent =
                (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LayoutInflater inflater = activity.getLayoutInflater();
        info.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info.setContentView(inflater.inflate(R.layout.dialog_msg_prize, parent, false));
        TextView dialogTitle = (TextView) info.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) info.findViewById(R.id.dialog_message);
        dialogTitle.setText(activity.getResources().getString(title));
        dialogMessage.setText(activity.getResources().getString(message));
        final ImageButton ok = (ImageButton) info.findViewById(R.id.ok_button);
        ok.setOnClickListener(new PrizeOkListener(info));
        info.show();
    }

    // Read by the proximity comparators of this package.
    double lastLatitude;
    double lastLongitude;

    /**
     * Filter branches by distance.
     *
     * @param branches Branches to filter.
     * @param latitude User latitude.
     * @param longitude User Longitude.
     * @param maxDistance Max allowed distance to filter by.
     * @return Filtered branches by distance.
     */
    public List<Branch> filterItemsByDistance(
            List<Branch> branches,
            double latitude,
            double longitude,
            Integer maxDistance) {

        List<Branch> filteredBranches = new ArrayList<>();
        // A latitude or longitude of -1 means no location, and the result is then empty, not
        // unfiltered. A real coordinate exactly equal to -1 falls here too. A null list also gives
        // an empty list.
        if (branches != null && -1 != latitude && -1 != longitude) {
            try {
                for (Branch branch : branches) {
                    // The position is copied into the fields before comparing so that the
                    // comparator can read it through this. The instance holds one position at a
                    // time, so concurrent calls on the same instance share it.
                    lastLatitude = latitude;
                    lastLongitude = longitude;
                    // maxDistance -1 keeps every branch. Otherwise only branches strictly closer
                    // than maxDistance stay, in whatever unit distanceTo returns. A null
                    // maxDistance throws on unboxing, and the catch below turns that into an empty
                    // result.
                    if (maxDistance == -1) {
                        filteredBranches.add(branch);
                    } else if (branch.distanceTo(lastLatitude, lastLongitude)
                            < maxDistance) {
                        filteredBranches.add(branch);
                    }
                }
                Collections.sort(filteredBranches, new ProximityComparator(this));
            } catch (Exception e) {
                AppLogger.INSTANCE.write(TAG, "Error trying to order by location " +
                        Log.getStackTraceString(e));
            }
        }
        return filteredBranches;
    }

    /**
     * Filter promotions by distance.
     *
     * @param promotions Promotions to filter.
     * @param latitude User latitude.
     * @param longitude User Longitude.
     * @param maxDistance Max allowed distance to filter by.
     * @return Filtered promotions by distance.
     */
    public List<Provider> filterPromotionsByDistance(
            List<Provider> promotions,
            double latitude,
            double longitude,
            Integer maxDistance) {

        List<Provider> filteredPromotions = new ArrayList<>();
        if (promotions != null && -1 != latitude && -1 != longitude) {
            try {
                for (Provider promotion : promotions) {
                    lastLatitude = latitude;
                    lastLongitude = longitude;
                    // Only the first branch of each provider is measured. A provider with no
                    // branches throws, which ends the whole filter through the catch below.
                    if (maxDistance == -1) {
                        filteredPromotions.add(promotion);
                    } else if (promotion.getSucursales().get(0)
                            .distanceTo(lastLatitude, lastLongitude) < maxDistance) {
                        filteredPromotions.add(promotion);
                    }
                }
                Collections.sort(filteredPromotions, new ProximityItemComparator(this));
            } catch (Exception e) {
                AppLogger.INSTANCE.write(TAG, "Error trying to order by location " +
                        Log.getStackTraceString(e));
            }
        }
        return filteredPromotions;
    }

    /**
     * Filter products by distance.
     *
     * @param benefits Products to filter.
     * @param latitude User latitude.
     * @param longitude User Longitude.
     * @param maxDistance Max allowed distance to filter by.
     * @return Filtered products by distance.
     */
    public List<Benefit> filterProductsByDistance(
            List<Benefit> benefits,
            double latitude,
            double longitude,
            Integer maxDistance) {

        List<Benefit> filteredProducts = new ArrayList<>();
        if (benefits != null && -1 != latitude && -1 != longitude) {
            try {
                for (Benefit benefit : benefits) {
                    lastLatitude = latitude;
                    lastLongitude = longitude;
                    // Distance is taken from the first branch of the benefit's provider. A
                    // provider without branches ends the filter through the catch below.
                    if (maxDistance == -1) {
                        filteredProducts.add(benefit);
                    } else if (benefit.getProvider().getSucursales().get(0)
                            .distanceTo(lastLatitude, lastLongitude) < maxDistance) {
                        filteredProducts.add(benefit);
                    }
                }
                // Products and coupons both sort with ProximityGroupComparator, while providers
                // use ProximityItemComparator and branches use ProximityComparator.
                Collections.sort(filteredProducts, new ProximityGroupComparator(this));
            } catch (Exception e) {
                AppLogger.INSTANCE.write(TAG, "Error trying to order by location: " +
                        Log.getStackTraceString(e));
            }
        }
        return filteredProducts;
    }

    /**
     * Filter coupons/offers by distance.
     *
     * @param remissions Coupons to filter.
     * @param latitude User latitude.
     * @param longitude User Longitude.
     * @param maxDistance Max allowed distance to filter by.
     * @return Filtered coupons by distance.
     */
    public List<Remission> filterCouponsByDistance(
            List<Remission> remissions,
            double latitude, double longitude,
            Integer maxDistance) {

        List<Remission> filteredRemissions = new ArrayList<>();
        if (remissions != null && -1 != latitude && -1 != longitude) {
            try {
                for (Remission remission : remissions) {
                    lastLatitude = latitude;
                    lastLongitude = longitude;
                    // Same rules as filterProductsByDistance: -1 keeps everything, and only the
                    // provider's first branch is measured.
                    if (maxDistance == -1) {
                        filteredRemissions.add(remission);
                    } else if (remission.getProvider().getSucursales().get(0)
                            .distanceTo(lastLatitude, lastLongitude) < maxDistance) {
                        filteredRemissions.add(remission);
                    }
                }
                Collections.sort(filteredRemissions, new ProximityGroupComparator(this));
            } catch (Exception e) {
                AppLogger.INSTANCE.write(TAG, "Error trying to order by location " +
                        Log.getStackTraceString(e));
            }
        }
        return filteredRemissions;
    }
}

/*
 * Shows six preference icons (pets, music, speaking, smoking, gender, shipment) from an inflated
 * layout, and keeps each one's state on the child view itself. Five icons use their enabled flag,
 * and gender uses a state index. XML attributes fixed at construction decide three things: whether
 * icons are clickable and accept listeners (manage), whether only non-default preferences stay
 * visible (onlyTabu), and whether icons are resized to fill the width. Callers push state from a
 * JSON object or per type and read it back through getState. In onlyTabu mode, most state setters
 * also refresh visibility through hideNormal.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.PixelUtil;

import org.json.JSONObject;

public class Preferences extends LinearLayout {

    /**
     * Picks which icon the per-type setters and getters act on; values().length (6) is also the
     * icon count in the auto-fit width math.
     */
    public enum PrefType {
        ANIMAL, MUSIC, CHAT, SMOKE, GENDER, SHIPMENT
    }

    /**
     * Parent of the six icons; the divider drawable and the auto-fit measurements both come from
     * it.
     */
    private LinearLayout prefContainer;
    private Preference prefPets;
    private Preference prefMusic;
    private Preference prefSpeak;
    private Preference prefSmoking;
    private PreferenceWithState prefGender;
    private Preference prefShipment;

    /**
     * Set only from XML in init; when true, icons are clickable and the click-listener setters
     * take effect.
     */
    private boolean manage = false;
    /**
     * Read from XML only when manage is false, so an editable widget never hides icons.
     */
    private boolean onlyTabu = false;
    private boolean widthAutoFit = false;
    /**
     * Divider gap in dp used by the auto-fit math; the values 5 and 10 also select a divider
     * drawable.
     */
    private int dividerSize = 5;
    /**
     * Pixels taken off the container width before it is split among the icons.
     */
    private int boarderSize = 10;

    public Preferences(Context context) {
        super(context);
        init(null);
    }

    public Preferences(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Preferences(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Binds the children and applies the XML attributes before the two calls at the end, because
     * those calls read manage and widthAutoFit.
     */
    protected void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.widget_preferences, this);
        prefContainer = findViewById(R.id.pref_container);
        prefPets = findViewById(R.id.pref_pets);
        prefMusic = findViewById(R.id.pref_music);
        prefSpeak = findViewById(R.id.pref_speak);
        prefSmoking = findViewById(R.id.pref_smoking);
        prefGender = findViewById(R.id.pref_gender);
        prefShipment = findViewById(R.id.pref_shipment);

        if(attrs!=null) {

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Preferences);
            try {
                setManage(a.getBoolean(R.styleable.Preferences_manage, false));
                // onlyTabu stays false whenever manage is true.
                if(!isManage()) {
                    setOnlyTabu(a.getBoolean(R.styleable.Preferences_onlyTabu, false));
                }
                setWidthAutoFit(a.getBoolean(R.styleable.Preferences_widthAutofit, false));
                if(a.hasValue(R.styleable.Preferences_dividerSize)) {
                    // Applied only when the attribute is present, so otherwise the default 5 and
                    // the layout's own divider stand.
                    setDividerSize(a.getInteger(R.styleable.Preferences_dividerSize, dividerSize));
                }
            } finally {
                // In finally so the TypedArray is returned even if a setter throws.
                a.recycle();
            }

        }
        initStateValues();
        difineAutoFitSizes();
    }

    /**
     * Registers the gender states in the order male (0), female (1), bi (2); setState(JSONObject)
     * maps gender strings onto these indices. It then resets every icon to enabled and gender to
     * its default, and makes icons clickable only in manage mode.
     */
    private void initStateValues() {
        prefGender.addState(Common.getDrawable(getContext(), R.drawable.ic_prefer_male));
        prefGender.addState(Common.getDrawable(getContext(), R.drawable.ic_prefer_female));
        prefGender.addState(Common.getDrawable(getContext(), R.drawable.ic_prefer_bi));

        prefPets.setEnabled(true);
        prefMusic.setEnabled(true);
        prefSpeak.setEnabled(true);
        prefSmoking.setEnabled(true);
        prefGender.setState(prefGender.getDefaultState());
        prefShipment.setEnabled(true);

        prefPets.setClickable(isManage());
        prefMusic.setClickable(isManage());
        prefSpeak.setClickable(isManage());
        prefSmoking.setClickable(isManage());
        prefGender.setClickable(isManage());
        prefShipment.setClickable(isManage());
    }

    public boolean isManage() {
        return manage;
    }

    private void setManage(boolean manage) {
        this.manage = manage;
    }

    public boolean isOnlyTabu() {
        return onlyTabu;
    }

    private void setOnlyTabu(boolean onlyTabu) {
        this.onlyTabu = onlyTabu;
    }

    public boolean isWidthAutoFit() {
        return widthAutoFit;
    }

    private void setWidthAutoFit(boolean widthAutoFit) {
        this.widthAutoFit = widthAutoFit;
    }

    public int getDividerSize() {
        return dividerSize;
    }

    /**
     * Always stores the size, but only 5 and 10 swap the divider drawable; any other value is kept
     * for the auto-fit math and the current drawable stays.
     */
    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
        switch (dividerSize) {
            case 5:
                prefContainer.setDividerDrawable(Common.getDrawable(getContext(), R.drawable.preferences_divider_small));
                break;
            case 10:
                prefContainer.setDividerDrawable(Common.getDrawable(getContext(), R.drawable.preferences_divider));
                break;
        }
    }

    /**
     * Does nothing when not in manage mode, which matches the non-clickable icons.
     */
    public void setOnClickListener(PrefType type, Preference.PreferenceClick onClick) {
        if(isManage()) {
            switch (type) {
                case ANIMAL:
                    prefPets.setOnClickListener(onClick);
                    break;
                case MUSIC:
                    prefMusic.setOnClickListener(onClick);
                    break;
                case CHAT:
                    prefSpeak.setOnClickListener(onClick);
                    break;
                case SMOKE:
                    prefSmoking.setOnClickListener(onClick);
                    break;
                case GENDER:
                    prefGender.setOnClickListener(onClick);
                    break;
                case SHIPMENT:
                    prefShipment.setOnClickListener(onClick);
                    break;
            }
        }
    }

    /**
     * Assigns all six listeners at once; outside manage mode none is assigned.
     */
    public void setOnClickListener(Preference.PreferenceClick onPrefPets, Preference.PreferenceClick onPrefMusic, Preference.PreferenceClick onPrefSpeak, Preference.PreferenceClick onPrefSmoking, Preference.PreferenceClick onPrefGender, Preference.PreferenceClick onPrefShipment) {
        if(isManage()) {
            prefPets.setOnClickListener(onPrefPets);
            prefMusic.setOnClickListener(onPrefMusic);
            prefSpeak.setOnClickListener(onPrefSpeak);
            prefSmoking.setOnClickListener(onPrefSmoking);
            prefGender.setOnClickListener(onPrefGender);
            prefShipment.setOnClickListener(onPrefShipment);
        }
    }

    /**
     * Missing keys default to allowed (true) and gender to "not_care", so an empty object gives
     * all icons enabled and gender index 2. Gender maps "not_care" to 2 and "female" to 1;
     * anything else, such as "male", maps to 0. Visibility is refreshed for every icon afterwards.
     */
    public void setState(JSONObject prefObj) {
        prefPets.setEnabled(prefObj.optBoolean("pets", true));
        prefMusic.setEnabled(prefObj.optBoolean("music", true));
        prefSpeak.setEnabled(prefObj.optBoolean("speaking", true));
        prefSmoking.setEnabled(prefObj.optBoolean("smoking", true));
        String genderState = prefObj.optString("gender", "not_care");

        int idxGenderState = 0;
        if(genderState.equals("not_care")) {
            idxGenderState = 2;
        } else if(genderState.equals("female")) {
            idxGenderState = 1;
        }

        prefGender.setState(idxGenderState);

        prefShipment.setEnabled(prefObj.optBoolean("shipment", true));

        hideNormalAll();
    }
    /**
     * GENDER is not handled here and needs the int overload; each change refreshes only that
     * icon's visibility.
     */
    public void setState(PrefType type, boolean state) {
        switch (type) {
            case ANIMAL:
                prefPets.setEnabled(state);
                hideNormal(prefPets);
                break;
            case MUSIC:
                prefMusic.setEnabled(state);
                hideNormal(prefMusic);
                break;
            case CHAT:
                prefSpeak.setEnabled(state);
                hideNormal(prefSpeak);
                break;
            case SMOKE:
                prefSmoking.setEnabled(state);
                hideNormal(prefSmoking);
                break;
            case SHIPMENT:
                prefShipment.setEnabled(state);
                hideNormal(prefShipment);
                break;
        }
    }

    /**
     * GENDER reaches the default and returns false; its state comes from the int overload.
     */
    public boolean getState(PrefType type) {
        switch (type) {
            case ANIMAL:
                return prefPets.isEnabled();
            case MUSIC:
                return prefMusic.isEnabled();
            case CHAT:
                return prefSpeak.isEnabled();
            case SMOKE:
                return prefSmoking.isEnabled();
            case SHIPMENT:
                return prefShipment.isEnabled();
            default:
                return false;
        }
    }

    /**
     * Only GENDER returns a real state and every other type gives 0; isDefaultState is not read.
     */
    public int getState(PrefType type, boolean isDefaultState) {
        switch (type) {
            case GENDER:
                return prefGender.getState();
        }
        return 0;
    }

    /**
     * Only GENDER is handled; other types are ignored.
     */
    public void setState(PrefType type, int state) {
        switch (type) {
            case GENDER:
                prefGender.setState(state);
                hideNormal(prefGender);
                break;
        }
    }

    /**
     * Sets all six but calls no hideNormal, so onlyTabu visibility is not refreshed. Returns true
     * only when all five flags are true and gender is its default; for example (true, true, true,
     * true, g, true) is true only if g is the default state.
     */
    public boolean setState(boolean pets, boolean music, boolean speaking, boolean smoking, int gender, boolean shipment) {
        prefPets.setEnabled(pets);
        prefMusic.setEnabled(music);
        prefSpeak.setEnabled(speaking);
        prefSmoking.setEnabled(smoking);

        prefGender.setState(gender);
        prefShipment.setEnabled(shipment);

        return pets && music && speaking && smoking && shipment && prefGender.isDefaultState(gender);
    }

    /**
     * Acts only in onlyTabu mode. It hides icons with nothing restrictive to show (an enabled
     * plain preference, or gender at its default) and shows the rest. The PreferenceWithState
     * check comes first because gender's meaning is its state index, not its enabled flag.
     */
    private void hideNormal(Preference pref) {
        if(isOnlyTabu()) {
            if(pref instanceof PreferenceWithState) {
                PreferenceWithState preferenceWithState = (PreferenceWithState) pref;
                if(preferenceWithState.getState() == preferenceWithState.getDefaultState()) {
                    pref.setVisibility(GONE);
                } else {
                    pref.setVisibility(VISIBLE);
                }
            } else {
                if(pref.isEnabled()) {
                    pref.setVisibility(GONE);
                } else {
                    pref.setVisibility(VISIBLE);
                }
            }
        }
    }

    private void hideNormalAll() {
        hideNormal(prefPets);
        hideNormal(prefMusic);
        hideNormal(prefSpeak);
        hideNormal(prefSmoking);
        hideNormal(prefGender);
        hideNormal(prefShipment);
    }

    /**
     * Only when widthAutoFit is set; waits for a global layout so the container has a measured
     * size.
     */
    private void difineAutoFitSizes() {
        if(isWidthAutoFit()){
            prefContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removed at once so the resize runs a single time, even though setting layout
                    // params causes further layout passes.
                    prefContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int maxWidth = prefContainer.getMeasuredWidth() - boarderSize;
                    int maxHeight = prefContainer.getMeasuredHeight();

                    // Example: a measured width of 610 becomes 600 after the border. If dpToPx(5)
                    // gives 10 px, the five gaps take 50, leaving 550, and 550 / 6 = 91 px per
                    // icon by integer division.
                    int width = maxWidth - ((PrefType.values().length-1) * PixelUtil.dpToPx(getContext(), dividerSize));

                    width = width / PrefType.values().length;
                    // Capped at the container height so the square icons fit; a height of 80 gives
                    // 80×80 icons.
                    if(maxHeight < width) {
                        width = maxHeight;
                    }

                    // One shared square LayoutParams instance is set on all six icons.
                    LayoutParams layoutParams = new LayoutParams(width, width);

                    prefPets.setLayoutParams(layoutParams);
                    prefMusic.setLayoutParams(layoutParams);
                    prefSpeak.setLayoutParams(layoutParams);
                    prefSmoking.setLayoutParams(layoutParams);
                    prefGender.setLayoutParams(layoutParams);
                    prefShipment.setLayoutParams(layoutParams);


                }
            });
        }
    }
}

/*
 * An Android screen where the user types a name, styles it on a preview view and hands the
 * rendered result back as a bitmap. onCreate binds the views, fills a font grid and a color grid
 * from EditorData, and wires the click, seek bar and text listeners. Each keystroke is mirrored
 * into the preview. The toolbar buttons in onClick slide one bottom panel up or down and store in
 * colorTarget which property the next color pick changes, and onColorSelected reads that value.
 * exportTextImage stores the preview's drawing cache in EditorData.textBitmap and finishes with
 * RESULT_OK.
 */
package com.norronix.traditionalphotosuit.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronix.traditionalphotosuit.R;
import com.norronix.traditionalphotosuit.Utils.CustomTextView;

import app.photo.editor.adapter.ColorAdapter;
import app.photo.editor.adapter.FontAdapter;
import app.photo.editor.data.EditorData;
import app.photo.editor.listener.AddTextDialogNoListener;
import app.photo.editor.listener.AddTextDialogYesListener;
import app.photo.editor.listener.BackButtonClickListener;
import app.photo.editor.listener.BorderSeekBarListener;
import app.photo.editor.listener.ExitDialogNoListener;
import app.photo.editor.listener.ExitDialogYesListener;
import app.photo.editor.listener.PreviewTextClickListener;
import app.photo.editor.listener.ShadowSeekBarListener;
import app.photo.editor.listener.TextSizeSeekBarListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The activity is itself the text watcher, the toolbar click handler and the font and color pick
 * callback, so the adapters and the input field report straight back here. The separate listener
 * objects built in onCreate are each given this activity.
 */
public class ActivityTextEditor extends AppCompatActivity implements TextWatcher, View.OnClickListener, FontAdapter.OnFontSelectedListener, ColorAdapter.OnColorSelectedListener {
    public RelativeLayout textContainer;
    public CardView textCard;
    public AutoCompleteTextView textInput;
    public LinearLayout backButton;
    public LinearLayout doneButton;
    public ImageView downButton;
    public RecyclerView fontList;
    public LinearLayout colorPanel;
    public CustomTextView previewText;
    public RecyclerView colorList;
    public SeekBar borderSeekBar, textShadowSeekBar, textSizeSeekBar;
    public LinearLayout textColorButton, textStyleButton, textShadowButton, borderButton, addTextButton;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public ImageView addTextIcon, fontIcon, colorIcon, shadowIcon, borderIcon;
    public TextView addTextLabel, fontLabel, colorLabel, shadowLabel, borderLabel;
    /**
     * Chooses what onColorSelected recolors; onClick sets it to "T_color", "T_shadowcolor" or
     * "T_bcolor". While it is still empty, a pick only updates textColor and colorPalette[0].
     */
    public String colorTarget = "";
    /**
     * Stroke width passed with the picked color when the border is recolored.
     */
    public float borderWidth = 1.5f;
    /**
     * Last color picked from the palette; black until the first pick.
     */
    public int textColor = Color.BLACK;
    /**
     * Fallback preview text, used when the launching intent carries no "text" extra.
     */
    public String initialText = "Enter text here";
    /**
     * Slot 0 is overwritten by every color pick, and onColorSelected reads the chosen color back
     * from it.
     */
    public int[] colorPalette = {Color.BLACK, Color.WHITE};
    /**
     * Shadow blur and offsets used when the shadow is rebuilt after a shadow color pick; with both
     * offsets at 0 the shadow sits directly behind the glyphs.
     */
    public int shadowRadius = 6;
    public int shadowDx = 0, shadowDy = 0;

    @Override
    public void onColorSelected(int colorIndex) {
        // colorIndex is a position in EditorData.colors, the same array given to ColorAdapter in
        // onCreate, so grid positions and indexes line up.
        textColor = EditorData.colors[colorIndex];
        colorPalette[0] = EditorData.colors[colorIndex];
        int selectedColor = this.colorPalette[0];

        if (colorTarget.equals("T_color")) {
            previewText.invalidate();
            // A shader set on the paint takes precedence over the plain text color when drawing,
            // so it is cleared before the solid color is applied.
            previewText.getPaint().setShader(null);
            previewText.setTextColor(selectedColor);
        } else if (colorTarget.equals("T_bgcolor")) {
            previewText.setBackgroundColor(selectedColor);
        } else if (colorTarget.equals("T_shadowcolor")) {
            // Setting the same text again makes the TextView lay out and redraw, so the new shadow
            // is painted at once.
            previewText.setText(previewText.getText().toString());
            // Existing shadows are removed first so each pick leaves exactly one shadow in the new
            // color instead of stacking one per pick.
            previewText.shadows.clear();
            previewText.addShadow(shadowRadius, shadowDx, shadowDy, selectedColor);
        } else if (colorTarget.equals("T_bcolor")) {
            // Same redraw trigger as the shadow branch, followed by a new border built from the
            // current borderWidth.
            previewText.setText(previewText.getText().toString());
            previewText.setBorder(borderWidth, selectedColor);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // The down arrow is hidden immediately, while the panel itself only disappears when its
        // animation ends.
        downButton.setVisibility(View.GONE);
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only one panel closes per press, in this order: color panel, then text card, then font
        // list. super.onBackPressed is never called, so leaving the screen always goes through the
        // dialog below.
        if (colorPanel.getVisibility() == View.VISIBLE) {
            slideDown(this.colorPanel);
        } else if (textCard.getVisibility() == View.VISIBLE) {
            slideDown(this.textCard);
        } else if (fontList.getVisibility() == View.VISIBLE) {
            slideDown(fontList);
        } else {
            // Reached only when no panel is open. Whether the activity closes is left to the yes
            // and no listener objects.
            final Dialog dialog = new Dialog(ActivityTextEditor.this, R.style.ios_sheet_style);
            dialog.setContentView(R.layout.unsaved_work);
            dialog.setCancelable(true);
            dialog.findViewById(R.id.no).setOnClickListener(new ExitDialogNoListener(ActivityTextEditor.this, dialog));
            dialog.findViewById(R.id.yes).setOnClickListener(new ExitDialogYesListener(ActivityTextEditor.this, dialog));
            dialog.show();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // Every toolbar tap first hides both seek bars and starts closing any open panel.
        // slideDown keeps a view VISIBLE until its animation ends, so the visibility checks in the
        // switch below still see the panel that was open. Example: with the color panel open,
        // tapping the text color button takes the else branch and the panel ends up GONE. Tapping
        // the shadow button instead also lands in that else branch and closes the shared panel, so
        // a second tap is needed to reopen it.
        textShadowSeekBar.setVisibility(View.GONE);
        borderSeekBar.setVisibility(View.GONE);
        if (colorPanel.getVisibility() == View.VISIBLE) {
            slideDown(this.colorPanel);
        }
        if (fontList.getVisibility() == View.VISIBLE) {
            slideDown(this.fontList);
        }
        if (textCard.getVisibility() == View.VISIBLE) {
            slideDown(this.textCard);
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        new ColorMatrixColorFilter(matrix);
        switch (v.getId()) {
            // The confirm dialog reuses the unsaved_work layout with its header and message
            // replaced; the AddTextDialog listeners handle the answer.
            case R.id.imgdone:
                Dialog dialog = new Dialog(ActivityTextEditor.this, R.style.ios_sheet_style);
                dialog.setContentView(R.layout.unsaved_work);
                dialog.setCancelable(true);
                ((TextView) dialog.findViewById(R.id.header_text)).setText("Add Text ?");
                ((TextView) dialog.findViewById(R.id.msg)).setText("Are you sure want to add this name?");
                dialog.setCancelable(true);
                dialog.findViewById(R.id.no).setOnClickListener(new AddTextDialogNoListener(ActivityTextEditor.this, dialog));
                dialog.findViewById(R.id.yes).setOnClickListener(new AddTextDialogYesListener(ActivityTextEditor.this, dialog));
                dialog.show();
                return;
            // The down arrow behaves exactly like the back key, closing panels in the same
            // priority order.
            case R.id.imgdown:
                onBackPressed();
                return;
            // Shows the preview and toggles the text card. In this code the highlighted state of a
            // button is its plain drawable (ic_text) with text_color, while the "_press" drawables
            // with start_color mark the idle buttons.
            case R.id.llAddText:
                previewText.setVisibility(View.VISIBLE);
                textInput.setFocusable(true);
                if (textCard.getVisibility() != View.VISIBLE) {
                    addTextIcon.setBackgroundResource(R.drawable.ic_text);
                    addTextLabel.setTextColor(getResources().getColor(R.color.text_color));
                    colorIcon.setBackgroundResource(R.drawable.ic_color_press);
                    colorLabel.setTextColor(getResources().getColor(R.color.start_color));
                    shadowIcon.setBackgroundResource(R.drawable.ic_text_shadow_press);
                    shadowLabel.setTextColor(getResources().getColor(R.color.start_color));
                    fontIcon.setBackgroundResource(R.drawable.ic_font_press);
                    fontLabel.setTextColor(getResources().getColor(R.color.start_color));
                    borderIcon.setBackgroundResource(R.drawable.ic_text_border_press);
                    borderLabel.setTextColor(getResources().getColor(R.color.start_color));
                    slideUp(textCard);
                    return;
                }
                // Closing path: every button, this one included, returns to the idle "_press"
                // look.
                addTextIcon.setBackgroundResource(R.drawable.ic_text_press);
                addTextLabel.setTextColor(getResources().getColor(R.color.start_color));
                colorIcon.setBackgroundResource(R.drawable.ic_color_press);
                colorLabel.setTextColor(getResources().getColor(R.color.start_color));
                shadowIcon.setBackgroundResource(R.drawable.ic_text_shadow_press);
                shadowLabel.setTextColor(getResources().getColor(R.color.start_color));
                fontIcon.setBackgroundResource(R.drawable.ic_font_press);
                fontLabel.setTextColor(getResources().getColor(R.color.start_color));
                borderIcon.setBackgroundResource(R.drawable.ic_text_border_press);
                borderLabel.setTextColor(getResources().getColor(R.color.start_color));
                slideDown(textCard);
                return;
            // Toggles the shared color panel with this button highlighted while it is open.
            case R.id.llTextColor:
                if (colorPanel.getVisibility() != View.VISIBLE) {
                    colorIcon.setBackgroundResource(R.drawable.ic_color);
                    colorLabel.setTextColor(getResources().getColor(R.color.text_color));
                    shadowIcon.setBackgroundResource(R.drawable.ic_text_shadow_press);
                    shadowLabel.setTextColor(getResources().getColor(R.color.start_color));
                    fontIcon.setBackgroundResource(R.drawable.ic_font_press);
                    fontLabel.setTextColor(getResources().getColor(R.color.start_color));
                    borderIcon.setBackgroundResource(R.drawable.ic_text_border_press);
                    borderLabel.setTextColor(getResources().getColor(R.color.start_color));
                    addTextIcon.setBackgroundResource(R.drawable.ic_text_press);
                    addTextLabel.setTextColor(getResources().getColor(R.color.start_color));
                    slideUp(colorPanel);
                } else {
                    colorIcon.setBackgroundResource(R.drawable.ic_color_press);
                    colorLabel.setTextColor(getResources().getColor(R.color.start_color));
                    shadowIcon.setBackgroundResource(R.drawable.ic_text_shadow_press);
                    shadowLabel.setTextColor(getResources().getColor(R.color.start_color));
                    fontIcon.setBackgroundResource(R.drawable.ic_font_press);
                    fontLabel.setTextColor(getResources().getColor(R.color.start_color));
                    borderIcon.setBackgroundResource(R.drawable.ic_text_border_press);
                    borderLabel.setTextColor(getResources().getColor(R.color.start_color));
                    addTextIcon.setBackgroundResource(R.drawable.ic_text_press);
                    addTextLabel.setTextColor(getResources().getColor(R.color.start_color));
                    slideDown(colorPanel);
                }
                // Set after both branches, so even closing the panel leaves text color as the
                // target for later picks.
                colorTarget = "T_color";
                return;
            // The shadow seek bar is shown again after the top of onClick hid it. The shadow
            // button shares the color panel with the text color and border buttons, and only
            // colorTarget tells them apart.
            case R.id.llTextshadow:
                textShadowSeekBar.setVisibility(View.VISIBLE);
                if (colorPanel.getVisibility() != View.VISIBLE) {
                    shadowIcon.setBackgroundResource(R.drawable.ic_text_shadow);
                    shadowLabel.setTextColor(getResources().getColor(R.color.text_color));
                    fontIcon.setBackgroundResource(R.drawable.ic_font_press);
                    fontLabel.setTextColor(getResources().getColor(R.color.start_color));
                    borderIcon.setBackgroundResource(R.drawable.ic_text_border_press);
                    borderLabel.setTextColor(getResources().getColor(R.color.start_color));
                    addTextIcon.setBackgroundResource(R.drawable.ic_text_press);
                    addTextLabel.setTextColor(getResources().getColor(R.color.start_color));
                    colorIcon.setBackgroundResource(R.drawable.ic_color_press);
                    colorLabel.setTextColor(getResources().getColor(R.color.start_color));
                    slideUp(colorPanel);
                } else {
                    shadowIcon.setBackgroundResource(R.drawable.ic_text_shadow_press);
                    shadowLabel.setTextColor(getResources().getColor(R.color.start_color));
                    fontIcon.setBackgroundResource(R.drawable.ic_font_press);
                    fontLabel.setTextColor(getResources().getColor(R.color.start_color));
                    borderIcon.setBackgroundResource(R.drawable.ic_text_border_press);
                    borderLabel.setTextColor(getResources().getColor(R.color.start_color));
                    addTextIcon.setBackgroundResource(R.drawable.ic_text_press);
                    addTextLabel.setTextColor(getResources().getColor(R.color.start_color));
                    colorIcon.setBackgroundResource(R.drawable.ic_color_press);
                    colorLabel.setTextColor(getResources().getColor(R.color.start_color));
                    slideDown(colorPanel);
                }
                // Later palette picks rebuild the shadow with shadowRadius, shadowDx and shadowDy.
                colorTarget = "T_shadowcolor";
                return;
            // Toggles the font grid; colorTarget is left as it was, so the next color pick still
            // goes to the previously chosen property.
            case R.id.llTextstyle:
                if (fontList.getVisibility() != View.VISIBLE) {
                    fontIcon.setBackgroundResource(R.drawable.ic_font);
                    fontLabel.setTextColor(getResources().getColor(R.color.text_color));
                    borderIcon.setBackgroundResource(R.drawable.ic_text_border_press);
                    borderLabel.setTextColor(getResources().getColor(R.color.start_color));
                    addTextIcon.setBackgroundResource(R.drawable.ic_text_press);
                    addTextLabel.setTextColor(getResources().getColor(R.color.start_color));
                    colorIcon.setBackgroundResource(R.drawable.ic_color_press);
                    colorLabel.setTextColor(getResources().getColor(R.color.start_color));
                    shadowIcon.setBackgroundResource(R.drawable.ic_text_shadow_press);
                    shadowLabel.setTextColor(getResources().getColor(R.color.start_color));
                    slideUp(fontList);
                    return;
                }
                fontIcon.setBackgroundResource(R.drawable.ic_font_press);
                fontLabel.setTextColor(getResources().getColor(R.color.start_color));
                borderIcon.setBackgroundResource(R.drawable.ic_text_border_press);
                borderLabel.setTextColor(getResources().getColor(R.color.start_color));
                addTextIcon.setBackgroundResource(R.drawable.ic_text_press);
                addTextLabel.setTextColor(getResources().getColor(R.color.start_color));
                colorIcon.setBackgroundResource(R.drawable.ic_color_press);
                colorLabel.setTextColor(getResources().getColor(R.color.start_color));
                shadowIcon.setBackgroundResource(R.drawable.ic_text_shadow_press);
                shadowLabel.setTextColor(getResources().getColor(R.color.start_color));
                slideDown(fontList);
                return;
            // Same pattern as the shadow case, but with the border seek bar and the border color
            // target.
            case R.id.llborder:
                borderSeekBar.setVisibility(View.VISIBLE);
                if (colorPanel.getVisibility() != View.VISIBLE) {
                    borderIcon.setBackgroundResource(R.drawable.ic_text_border);
                    borderLabel.setTextColor(getResources().getColor(R.color.text_color));
                    addTextIcon.setBackgroundResource(R.drawable.ic_text_press);
                    addTextLabel.setTextColor(getResources().getColor(R.color.start_color));
                    colorIcon.setBackgroundResource(R.drawable.ic_color_press);
                    colorLabel.setTextColor(getResources().getColor(R.color.start_color));
                    shadowIcon.setBackgroundResource(R.drawable.ic_text_shadow_press);
                    shadowLabel.setTextColor(getResources().getColor(R.color.start_color));
                    fontIcon.setBackgroundResource(R.drawable.ic_font_press);
                    fontLabel.setTextColor(getResources().getColor(R.color.start_color));
                    slideUp(colorPanel);
                } else {
                    borderIcon.setBackgroundResource(R.drawable.ic_text_border_press);
                    borderLabel.setTextColor(getResources().getColor(R.color.start_color));
                    addTextIcon.setBackgroundResource(R.drawable.ic_text_press);
                    addTextLabel.setTextColor(getResources().getColor(R.color.start_color));
                    colorIcon.setBackgroundResource(R.drawable.ic_color_press);
                    colorLabel.setTextColor(getResources().getColor(R.color.start_color));
                    shadowIcon.setBackgroundResource(R.drawable.ic_text_shadow_press);
                    shadowLabel.setTextColor(getResources().getColor(R.color.start_color));
                    fontIcon.setBackgroundResource(R.drawable.ic_font_press);
                    fontLabel.setTextColor(getResources().getColor(R.color.start_color));
                    slideDown(colorPanel);
                }
                // Palette picks now call setBorder with borderWidth and the chosen color.
                colorTarget = "T_bcolor";
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or the lookups would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createnameart);
        interstitialAd = new InterstitialAd(ActivityTextEditor.this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The banner is created in code and added to banner_container rather than declared in the
        // layout.
        try {
            adView = new AdView(ActivityTextEditor.this);
            adView.setAdSize(AdSize.h);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
        // The adtext view stays visible until a banner has loaded, then it is removed from the
        // layout.
        final RelativeLayout adTextView = (RelativeLayout) findViewById(R.id.adtext);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adTextView.setVisibility(View.GONE);
            }
        });
        // Every widget used by the other methods is bound here, so those methods depend on
        // onCreate having run first.
        previewText = (CustomTextView) findViewById(R.id.tvText);
        doneButton = (LinearLayout) findViewById(R.id.imgdone);
        textColorButton = (LinearLayout) findViewById(R.id.llTextColor);
        textStyleButton = (LinearLayout) findViewById(R.id.llTextstyle);
        textShadowButton = (LinearLayout) findViewById(R.id.llTextshadow);
        borderButton = (LinearLayout) findViewById(R.id.llborder);
        addTextButton = (LinearLayout) findViewById(R.id.llAddText);
        colorPanel = (LinearLayout) findViewById(R.id.Llcolor);
        fontList = (RecyclerView) findViewById(R.id.RvFontlist);
        textContainer = (RelativeLayout) findViewById(R.id.Rltextview);
        textCard = (CardView) findViewById(R.id.Cardtext);
        textInput = (AutoCompleteTextView) findViewById(R.id.edttext);
        colorList = (RecyclerView) findViewById(R.id.Rvcolorlist);
        textSizeSeekBar = (SeekBar) findViewById(R.id.seekbartextsize);
        borderSeekBar = (SeekBar) findViewById(R.id.borderSeekbar);
        textShadowSeekBar = (SeekBar) findViewById(R.id.textshadowseekbar);
        downButton = (ImageView) findViewById(R.id.imgdown);
        backButton = (LinearLayout) findViewById(R.id.Imgback);
        addTextIcon = (ImageView) findViewById(R.id.img_addtext);
        fontIcon = (ImageView) findViewById(R.id.img_font);
        colorIcon = (ImageView) findViewById(R.id.img_color);
        shadowIcon = (ImageView) findViewById(R.id.img_shadow);
        borderIcon = (ImageView) findViewById(R.id.img_border);
        addTextLabel = (TextView) findViewById(R.id.text_addtext);
        fontLabel = (TextView) findViewById(R.id.text_font);
        colorLabel = (TextView) findViewById(R.id.text_color);
        shadowLabel = (TextView) findViewById(R.id.text_shadow);
        borderLabel = (TextView) findViewById(R.id.text_border);
        try {
            // A null extra falls back to the default prompt; any exception is only logged and
            // keeps the field's initial value.
            initialText = getIntent().getStringExtra("text");
            if (initialText == null) {
                initialText = "Enter text here";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The preview starts with the passed-in text while the input box starts empty, so the
        // first keystroke replaces the preview with only what was typed.
        previewText.setText(initialText);
        // Builds the path of the default font without applying it
        String fontName = EditorData.getInstance().getFontNames(this)[13];
        getAssets();
        StringBuilder sb = new StringBuilder();
        sb.append("fonts/");
        sb.append(fontName);
        // All five toolbar buttons and the down arrow route to onClick; the preview, the three
        // seek bars and the back button get their own listener objects.
        downButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        textStyleButton.setOnClickListener(this);
        textShadowButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        borderButton.setOnClickListener(this);
        // The drawing cache must be on for exportTextImage to read the rendered preview through
        // getDrawingCache.
        previewText.setDrawingCacheEnabled(true);
        previewText.setOnClickListener(new PreviewTextClickListener(this));
        textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this));
        borderSeekBar.setOnSeekBarChangeListener(new BorderSeekBarListener(this));
        textShadowSeekBar.setOnSeekBarChangeListener(new ShadowSeekBarListener(this));
        backButton.setOnClickListener(new BackButtonClickListener(this));
        // A four-column font grid; each cell position matches an index into the same name array
        // read by onFontSelected.
        fontList.setLayoutManager(new GridLayoutManager(this, 4));
        fontList.setHasFixedSize(true);
        String[] fontNames = EditorData.getInstance().getFontNames(this);
        fontList.setAdapter(new FontAdapter(this, fontNames, "Abc"));
        // A five-column grid over EditorData.colors, whose positions become the index passed to
        // onColorSelected.
        colorList.setLayoutManager(new GridLayoutManager(this, 5));
        colorList.setHasFixedSize(true);
        colorList.setAdapter(new ColorAdapter(this, EditorData.colors));
        // The input is cleared before the watcher is attached, so this setText does not reach
        // onTextChanged and the preview keeps initialText.
        textInput.setText("");
        textInput.addTextChangedListener(this);
        checkLatinText(initialText);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onFontSelected(int position) {
        // position indexes the same name list given to FontAdapter. The file is loaded from
        // assets/fonts/<name>, and a missing asset makes createFromAsset throw.
        String fontName = EditorData.getInstance().getFontNames(this)[position];
        AssetManager assetManager = getAssets();
        // A new Typeface is created on every pick; nothing is cached between selections.
        Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/" + fontName);
        previewText.setTypeface(typeface);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        try {
            // Both branches copy the text unchanged, so clearing the input leaves an empty preview
            // rather than restoring initialText.
            if (text.toString().length() == 0) {
                previewText.setText(String.valueOf(text));
            } else {
                previewText.setText(String.valueOf(text));
            }
            // The same check runs on every change to the input.
            checkLatinText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public void slideDown(final View view) {
        // The arrow is hidden at the start of the slide, while the view itself stays VISIBLE until
        // the animation ends.
        downButton.setVisibility(View.GONE);
        final Animation down = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        view.startAnimation(down);
        // The listener is attached after startAnimation, but the animation only starts on the next
        // drawn frame, so onAnimationEnd is still delivered.
        down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onAnimationEnd(Animation animation) {
                // Setting GONE only here is what keeps the panel VISIBLE during the slide, which
                // onClick's toggle checks depend on.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void slideUp(final View view) {
        // The view must be VISIBLE before the animation starts, otherwise nothing would be drawn
        // while it slides up.
        view.setVisibility(View.VISIBLE);
        Animation up = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        view.startAnimation(up);
        up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The down arrow appears only once the panel has fully arrived.
                downButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    // Looks for the first character outside the Basic Latin block; the outcome is not used
    public void checkLatinText(CharSequence charSequence) {
        // result starts true, so an empty string passes. Example: "Ram" stays true, while "Rām"
        // turns false at 'ā' and the loop stops there.
        boolean result = true;
        for (char c : charSequence.toString().toCharArray()) {
            // Characters are tested one UTF-16 unit at a time, so an emoji is judged by its first
            // surrogate, which lies outside Basic Latin.
            if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.BASIC_LATIN) {
                result = false;
                break;
            }
        }
        Integer valueOf = Integer.valueOf(1);
    }

    public void exportTextImage() {
        try {
            // The cache is switched on again in case it was turned off, since getDrawingCache
            // depends on it.
            previewText.setDrawingCacheEnabled(true);
            if (EditorData.getInstance().textBitmap != null) {
                EditorData.getInstance().textBitmap = null;
            }
            // The rendered preview is handed over through the shared EditorData instance, not the
            // result Intent. If the view has no size, getDrawingCache can return null and the
            // resulting exception is caught below.
            EditorData.getInstance().textBitmap = Bitmap.createBitmap(previewText.getDrawingCache());
            // -1 is Activity.RESULT_OK; the Intent carries no extras.
            setResult(-1, new Intent());
            finish();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}

/*
 * Full-screen settings dialog for search bar visibility, clock, primary and label fonts and sizes,
 * and icon size. The constructor inflates the layout and sizes the window. It then wires the
 * controls, loads the current values from static Prefs fields into working fields and sets each
 * control to match. Each control change overwrites a working field and redraws the preview, and
 * nothing is stored until OK. OK writes all fields through the Prefs instance, calls both static
 * settings listeners and closes the dialog. Reset, once confirmed, loads the Prefs default values
 * and saves them the same way.
 */
package com.drabevan.chromalauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

public class OptionsDialog extends Dialog {

    Context context;
    TextView clockPreviewText,primaryPreviewText,labelPreviewText;
    ImageView previewImg;
    Prefs prefs;
    /**
     * Working copies of the settings: the controls write them, showPreview reads them, and
     * saveSettings stores them.
     */
    String primaryFontPath,clockFont,labelFont;
    int iconSize,searchVisibility;
    SeekBar seekbar;
    float clockSize,primarySize,labelSize;
    ArrayAdapter<String> adapter1,adapter2,adapter3,adapter4,adapter5,adapter6;
    Button btnOk,reset;
    Spinner spinner1,spinner2,spinner3,spinner4,spinner5,spinner6;
    CheckBox checkBox;
    /**
     * Static, so setting either one on any dialog replaces it for every instance. Both must be set
     * before saveSettings runs, since it calls both.
     */
    static MySettingsListener mListener;
    static MySettingsListener mListener2;

    public void setListener(MySettingsListener listener){mListener = listener;}

    public void setListener2(MySettingsListener listener){mListener2 = listener;}

    public OptionsDialog(Context context,Prefs prefs) {
        super(context);
        this.context = context;
        // The layout must be set before initViews, because findViewById returns null until it is.
        // initViews must run before getPrevState, which sets the controls that initViews finds and
        // wires.
        setContentView(R.layout.optios_dialog_layout);
        this.prefs = prefs;
        setWindowSize(context);
        initViews();
        getPrevState();
    }

    private void initViews(){
        clockPreviewText = findViewById(R.id.clock_preview_text);
        primaryPreviewText = findViewById(R.id.primary_preview_text);
        labelPreviewText = findViewById(R.id.preview_label);
        previewImg = findViewById(R.id.privew_icon);
        seekbar = findViewById(R.id.seekBar);

        // Each spinner shows a Prefs caption array while its listener reads a value array at the
        // same position, so each pair must match in length and order. spinner6 shows
        // primarySizeName but its listener indexes labelFontSize.
        spinner1 = findViewById(R.id.spinner1);
        adapter1 = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,Prefs.primaryFontNames);
        spinner1.setAdapter(adapter1);

        spinner2 = findViewById(R.id.spinner2);
        adapter2 = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,Prefs.clockFontNames);
        spinner2.setAdapter(adapter2);

        spinner3 = findViewById(R.id.spinner3);
        adapter3 = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,Prefs.clockTextCaptions);
        spinner3.setAdapter(adapter3);

        spinner4 = findViewById(R.id.spinner4);
        adapter4 = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,Prefs.primarySizeName);
        spinner4.setAdapter(adapter4);

        spinner5 = findViewById(R.id.spinner5);
        adapter5 = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,Prefs.labelFontNames);
        spinner5.setAdapter(adapter5);

        spinner6 = findViewById(R.id.spinner6);
        adapter6 = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,Prefs.primarySizeName);
        spinner6.setAdapter(adapter6);

        checkBox = findViewById(R.id.checkBox);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecked gives INVISIBLE rather than GONE.
                if(b){
                    searchVisibility= View.VISIBLE;
                }else {
                    searchVisibility =View.INVISIBLE;
                }
            }
        });

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                primaryFontPath  = Prefs.primaryFontPath[i];
                showPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                clockFont = Prefs.clockFontPath[i];
                showPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                clockSize = Prefs.clockTextValues[i];
                showPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                primarySize = Prefs.primarySizeValue[i];
                showPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                labelFont = Prefs.labelFontPath[i];
                showPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                labelSize = Prefs.labelFontSize[i];
                showPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnOk = findViewById(R.id.button18);
        reset = findViewById(R.id.button19);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset asks for confirmation first; the negative button only closes the alert and
                // leaves the working values as they were.
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle(R.string.alert)
                        .setMessage(R.string.reset_to_default)
                        .setPositiveButton(R.string.reset, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                resetAll();
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is an offset from Prefs.minIconSize, so a bar at 0 means the minimum
                // size; for example, progress 30 with a minimum of 24 gives an icon size of 54.
                iconSize = i;
                iconSize+=Prefs.minIconSize;
                showPreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void getPrevState(){
        // Any stored value other than VISIBLE leaves the box unchecked.
        this.searchVisibility = Prefs.searchVisibility;
        if(searchVisibility == View.VISIBLE){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
        clockFont = Prefs.clockFont;
        clockSize = Prefs.clockTextSize;
        primaryFontPath = Prefs.primaryFont;
        primarySize = Prefs.primarySize;
        labelFont = Prefs.labelFont;
        labelSize = Prefs.labelSize;

        // Each lookup falls back to position 0 when the stored value is not in its array, and once
        // the spinner reports that selection its working field takes the first entry's value.
        spinner1.setSelection(getPrimarySelection(primaryFontPath));
        spinner2.setSelection(getClockFontPosition(clockFont));
        spinner3.setSelection(getClockSizePosition(clockSize));
        spinner4.setSelection(getPrimarySizePosition(primarySize));
        spinner5.setSelection(getLabelFontPosition(labelFont));
        spinner6.setSelection(getLabelSizePosition(labelSize));

        this.iconSize = Prefs.iconSize;
        // The inverse of the offset in onProgressChanged: size 54 with a minimum of 24 sets
        // progress 30, which the listener turns back into 54.
        seekbar.setProgress(iconSize-Prefs.minIconSize);
        // Draws the preview from the loaded values directly, without waiting on the controls'
        // callbacks.
        showPreview();
    }

    private void resetAll(){
        // Only the working fields change and the controls keep their old choices, which does not
        // show, because saveSettings closes the dialog.
        this.searchVisibility = Prefs.dSearchVisibility;
        this.primaryFontPath = Prefs.dPrimaryFont;
        this.clockFont = Prefs.dClockFont;
        this.clockSize = Prefs.dClockTextSize;
        this.primarySize = Prefs.dPrimarySize;
        this.labelFont = Prefs.dLabelFont;
        this.labelSize = Prefs.dLabelSize;
        this.iconSize = Prefs.dIconSize;

        saveSettings();
    }

    private void saveSettings(){
        // Every working field is written, changed or not, and both listeners run before the dialog
        // is dismissed.
        prefs.setSearchVisibility(searchVisibility);
        prefs.setPrimaryFont(primaryFontPath);
        prefs.setClockFont(clockFont);
        prefs.setClockTextSize(clockSize);
        prefs.setPrimarySize(primarySize);
        prefs.setLabelFont(labelFont);
        prefs.setLabelSize(labelSize);
        prefs.setIconSize(iconSize);
        mListener.makeChanges();
        mListener2.makeChanges();
        dismiss();
    }

    private void showPreview(){
        // Each font field must name a font file in the app's assets, because createFromAsset loads
        // it from there; the sizes given to setTextSize are in sp.
        clockPreviewText.setTypeface(Typeface.createFromAsset(context.getAssets(),clockFont));
        clockPreviewText.setTextSize(clockSize);
        primaryPreviewText.setTypeface(Typeface.createFromAsset(context.getAssets(),primaryFontPath));
        primaryPreviewText.setTextSize(primarySize);
        labelPreviewText.setTypeface(Typeface.createFromAsset(context.getAssets(),labelFont));
        labelPreviewText.setTextSize(labelSize);

        // As in the adapter, the scheduled layout pass runs after this method returns and reads
        // the height and width set below.
        previewImg.requestLayout();
        int dp = prefs.dpToPx(iconSize);
        previewImg.getLayoutParams().height = dp;
        previewImg.getLayoutParams().width = dp;
    }

    private void setWindowSize(Context context) {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        // Sets the dialog window to the full display width and height in pixels.
        this.getWindow().setLayout(w,h);
    }

    /**
     * Linear scan by string equality over primaryFontPath. input must be non-null, and a path that
     * is not found gives 0, the first entry.
     */
    private int getPrimarySelection(String input){
        for(int i=0;i<Prefs.primaryFontPath.length;i+=1){
            if(input.equals(Prefs.primaryFontPath[i])){
                return i;
            }
        }
        return 0;
    }

    /**
     * Same scan as getPrimarySelection, over clockFontPath.
     */
    private int getClockFontPosition(String input){
        for(int i=0;i<Prefs.clockFontPath.length;i+=1){
            if(input.equals(Prefs.clockFontPath[i])){
                return i;
            }
        }
        return 0;
    }

    /**
     * Matches by exact float equality, so the stored size must equal an entry of clockTextValues
     * exactly; any other value selects entry 0.
     */
    private int getClockSizePosition(float input){
        for(int i=0;i<Prefs.clockTextValues.length;i+=1){
            if(input == Prefs.clockTextValues[i]){
                return i;
            }
        }
        return 0;
    }

    /**
     * Same exact-match scan as getClockSizePosition, over primarySizeValue.
     */
    private int getPrimarySizePosition(float input){
        for(int i=0;i<Prefs.primarySizeValue.length;i+=1){
            if(input == Prefs.primarySizeValue[i]){
                return i;
            }
        }
        return 0;
    }

    /**
     * Same scan as getPrimarySelection, over labelFontPath.
     */
    private int getLabelFontPosition(String input){
        for(int i=0;i<Prefs.labelFontPath.length;i+=1){
            if(input.equals(Prefs.labelFontPath[i])){
                return i;
            }
        }
        return 0;
    }

    /**
     * Same exact-match scan as getClockSizePosition, over labelFontSize.
     */
    private int getLabelSizePosition(float input){
        for(int i=0;i<Prefs.labelFontSize.length;i+=1){
            if(input == Prefs.labelFontSize[i]){
                return i;
            }
        }
        return 0;
    }
}

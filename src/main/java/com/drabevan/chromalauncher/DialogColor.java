/*
 * Dialog that lets the user pick a wallpaper from 17 buttons and previews it. On Apply it saves
 * the drawable id under "background" in the "chroma_launcher" preferences that AppDrawer reads.
 * selected starts as the saved value, changes on each button tap, and is written only by Apply;
 * Cancel and any other dismissal leave the stored value as it was.
 */
package com.drabevan.chromalauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogColor extends Dialog {
    SharedPreferences sp;
    Context context;
    TextView apply,cancel;
    int width,height;
    int selected;
    int defaultBg=R.drawable.abc2;
    Button btnPreview;
     int []ids={
            R.id.button,R.id.button2,R.id.button3,
            R.id.button4,R.id.button5,R.id.button6,
            R.id.button7,R.id.button8,R.id.button9,
            R.id.button10,R.id.button11,R.id.button12,
            R.id.button13,R.id.button14,R.id.button15,
            R.id.button16,R.id.button17,


    };
    Button[] buttons;


    public DialogColor(Context context) {
        super(context);
        this.context=context;
        sp=context.getSharedPreferences("chroma_launcher",Context.MODE_PRIVATE);
        setCancelable(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color);

        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;

        // Integer division comes first: a height of 2001 px gives 2001/4 = 500, times 3 = 1500 px.
        getWindow().setLayout(width, height/4*3);


        buttons=new Button[ids.length];
        btnPreview=findViewById(R.id.btn_preview);

        for(int i=0;i<ids.length;i++)
        {
            // ids and Prefs.bgs are read at the same index, so Prefs.bgs needs at least ids.length
            // entries.
            buttons[i]=findViewById(ids[i]);

            if(i==1) {
                buttons[i].setText("A" + String.valueOf(i)+" (Default)");
            }else
            {
                buttons[i].setText("A" + String.valueOf(i));
            }

            buttons[i].setBackgroundResource(Prefs.bgs[i]);
            // The listener cannot capture the changing loop variable, so it takes a final copy
            // instead.
            final int index = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     selected= Prefs.bgs[index];
                    showPreview(selected);
                }
            });


        }

        apply=findViewById(R.id.txt_apply);
        cancel=findViewById(R.id.txt_cancel);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor=sp.edit();
                editor.putInt("background",selected);
                editor.commit();
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        btnPreview.setBackgroundResource(sp.getInt("background",defaultBg));
        // Seeding selected with the saved value means that Apply without a tap re-saves the
        // current wallpaper instead of writing 0.
        selected=sp.getInt("background",defaultBg);

    }



    private void showPreview( int background) {
        btnPreview.setBackgroundResource(background);

    }
}

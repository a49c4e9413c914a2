/*
 * A screen that sets or clears the four-digit PIN that guards hidden apps. onCreate loads Prefs,
 * reads the launchMode extra and wires OK to confirm and Cancel to finish. In mode 2, confirm
 * compares the trimmed entry with the static Prefs.pin and turns the lock off on a match. In any
 * other mode it saves a four-digit entry as the new PIN and turns the lock on. Each success closes
 * the screen, and each failure shows a toast and leaves it open.
 */
package com.drabevan.chromalauncher;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the hidden apps' PIN lock (extra "launchMode" 0) or, given the current PIN, turns it off
 * (launchMode 2).
 */
public class PasscodeActivity extends AppCompatActivity {

    EditText editPin;
    Button btnOk, btnCancel;
    int launchMode;
    Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        // Building a Prefs reloads the static pin and enabled fields from storage, so confirm
        // compares against the saved PIN.
        prefs = new Prefs(this);
        // A missing extra gives 0, the set-PIN mode, and any value other than 2 behaves the same
        // way.
        launchMode = getIntent().getIntExtra("launchMode", 0);
        editPin = findViewById(R.id.edit_pin);
        btnOk = findViewById(R.id.btn_ok);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void confirm() {
        // Trimming drops surrounding spaces, so " 4321 " counts as 4321.
        String input = editPin.getText().toString().trim();
        if (launchMode == 2) {
            // On a mismatch the lock stays on and the screen stays open for another try.
            if (Prefs.pin.equals(input)) {
                prefs.setEnabled(false);
                finish();
            } else {
                Toast.makeText(this, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
            }
        } else if (input.matches("[0-9]{4}")) {
            prefs.setPin(input);
            prefs.setEnabled(true);
            Toast.makeText(this, R.string.done, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.enter_four, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Fragment with six fixed tiles that open the dialer, contacts, messaging, system settings, camera
 * and gallery. The arrays res, title and ids are read at the same index, so tile i gets icon
 * res[i] and text title[i]. The three arrays must therefore stay in the same order and have at
 * least views.length entries. Taps go to handleClickEvent, which picks an intent by the tapped
 * view's id and shows R.string.error when no activity can take it.
 */
package com.drabevan.chromalauncher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class Fragment3 extends Fragment {

    View views[]= new View[6];
    int [] res={
            R.drawable.ic_phone, //phone
            R.drawable.ic_people, //contacts
            R.drawable.ic_sms, //sms
            R.drawable.ic_settings, //phone settings
            R.drawable.ic_camera, //camera
            R.drawable.ic_gallery //gallery

    };
    int [] title={
          R.string.phone,
            R.string.contacts,
            R.string.messages,
            R.string.settings,
            R.string.camera,
            R.string.gallery

    };
    int []ids={
          R.id.tile1,
            R.id.tile2,
            R.id.tile3,
            R.id.tile4,
            R.id.tile5,
            R.id.tile6,

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View root= inflater.inflate(R.layout.fragment_3, container, false);

        for(int i=0;i<views.length;i++)
        {
            views[i] = root.findViewById(ids[i]);
            // Each tile layout is expected to hold an ImageView with id imageView and a TextView
            // with id textView2. If either is missing, findViewById returns null and the next call
            // throws.
            ImageView imageView = views[i].findViewById(R.id.imageView);
            imageView.setImageResource(res[i]);

            TextView textView = views[i].findViewById(R.id.textView2);
            textView.setText(title[i]);

            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // v is the tile view itself, so its id is one of ids and selects the case below.
                handleClickEvent(v);
                }
            });

        }

        return root;
    }

    private void handleClickEvent(View v) {

        // An id outside the six cases matches no case and does nothing.
        switch (v.getId())
        {
            case R.id.tile1:
                Intent intent= new Intent(Intent.ACTION_DIAL);
                // The dialer is checked with resolveActivity before starting, so this tile needs
                // no exception path.
                if(intent.resolveActivity(getContext().getPackageManager())!=null)
                {
                    startActivity(intent);
                }else
                {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tile2:
                try {
                    // The other tiles start without checking and rely on the catch, since
                    // startActivity throws ActivityNotFoundException when nothing handles the
                    // intent.
                    intent=new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_APP_CONTACTS);
                    startActivity(intent);

                }catch (Exception e)
                {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tile3:
                try {
                    intent=new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Matches the messaging app by MIME type rather than by an app category.
                    intent.setType("vnd.android-dir/mms-sms");
                    startActivity(intent);

                }catch (Exception e)
                {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tile4:
                try {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }catch (Exception e)
                {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tile5:

                try {
                    // Opens the camera in still-image mode, without asking for a result.
                    intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                    startActivity(intent);
                }catch (Exception e)
                {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tile6:
                try {
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_APP_GALLERY);
                    startActivity(intent);
                }catch (Exception e)
                {
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

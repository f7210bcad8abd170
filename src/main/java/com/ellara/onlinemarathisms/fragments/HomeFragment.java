/*
 * Home screen fragment with two groups of buttons, one for status categories and one for message
 * or joke categories, each opening a detail screen for the tapped category. onCreateView inflates
 * the layout, finds fourteen buttons inside each group's container and registers the fragment
 * itself as their click listener. onClick maps the tapped view's id to a fixed integer and passes
 * it to one of two launchers. openDetail starts DetailActivity with a SELECTED_TYPE extra, and
 * openStatusDetail starts Status_Detail_Activity with a CATEGORY_ID extra. The lifecycle overrides
 * forward resume, pause and destroy to the ad view whenever one is set.
 */
package com.ellara.onlinemarathisms.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.DetailActivity;
import com.ellara.onlinemarathisms.Activities.Status_Detail_Activity;

public class HomeFragment extends Fragment implements View.OnClickListener{
    AdView adView;
    Handler handler;
    int delayMillis = 3000;

    public HomeFragment() {
        // The Handler is created in the constructor, so it binds to the looper of the thread that
        // constructs the fragment, normally the main thread.
        this.handler=new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view= inflater.inflate(R.layout.fragment_home, container, false);

        //Status Layout items click listeners
        View statusLayout= view.findViewById(R.id.statusLayout);
        // Buttons are looked up inside the status container, so each id must exist within it. If
        // one is missing, findViewById returns null and the matching setOnClickListener call below
        // throws.
        Button statusLove=(Button)statusLayout.findViewById(R.id.statusLove);
        Button statusOther=(Button)statusLayout.findViewById(R.id.statusOther);
        Button statusAaiBaba=(Button)statusLayout.findViewById(R.id.statusAaiBaba);
        Button statusAthavan=(Button)statusLayout.findViewById(R.id.statusAthavan);
        Button statusAttitude=(Button)statusLayout.findViewById(R.id.statusAttitude);
        Button statusFriendship=(Button)statusLayout.findViewById(R.id.statusFriendship);
        Button statusLife=(Button)statusLayout.findViewById(R.id.statusLife);
        Button statusInspire=(Button)statusLayout.findViewById(R.id.statusInspire);
        Button statusMeMarathi=(Button)statusLayout.findViewById(R.id.statusMeMarathi);
        Button statusPuneri = (Button)statusLayout.findViewById(R.id.statusPuneri);
        Button statusSad = (Button)statusLayout.findViewById(R.id.statusSad);
        Button statusSwaraj = (Button)statusLayout.findViewById(R.id.statusSwaraj);
        Button statusTomane = (Button)statusLayout.findViewById(R.id.statusTomane);
        Button statusVinodi = (Button)statusLayout.findViewById(R.id.statusVinodi);
        // Every button shares this fragment as its listener, and onClick tells them apart by view
        // id alone.
        statusLove.setOnClickListener(this);
        statusOther.setOnClickListener(this);
        statusAaiBaba.setOnClickListener(this);
        statusAthavan.setOnClickListener(this);
        statusAttitude.setOnClickListener(this);
        statusFriendship.setOnClickListener(this);
        statusLife.setOnClickListener(this);
        statusInspire.setOnClickListener(this);
        statusMeMarathi.setOnClickListener(this);
        statusPuneri.setOnClickListener(this);
        statusSad.setOnClickListener(this);
        statusSwaraj.setOnClickListener(this);
        statusTomane.setOnClickListener(this);
        statusVinodi.setOnClickListener(this);

        //messages or jokes layout items click listener
        View messageLayout = view.findViewById(R.id.messageLayout);
        // These ids are looked up inside the message container, with the same rule: a missing id
        // yields null and its setOnClickListener call throws.
        Button msgC= (Button)messageLayout.findViewById(R.id.msgchatakdarmasala);
        Button msgN= (Button)messageLayout.findViewById(R.id.msgnayaahivaha);
        Button msgW= (Button)messageLayout.findViewById(R.id.msgwhatsAppKatta);
        Button msgP= (Button)messageLayout.findViewById(R.id.msgPremiYugalJokes);
        Button msg=(Button)messageLayout.findViewById(R.id.msgSantaBanta);
        Button msgchavat=(Button)messageLayout.findViewById(R.id.msgchavatJokes);
        Button msgGuruji=(Button)messageLayout.findViewById(R.id.msgGurujiBandya);
        Button msgDilDosti=(Button)messageLayout.findViewById(R.id.msgDilDostiDuniyadari);
        Button msgAdmin=(Button)messageLayout.findViewById(R.id.msgAdminKhechaKhechi);
        Button msgPunetomane=(Button)messageLayout.findViewById(R.id.msgPuneriTomane);
        Button msgMarathiMoli=(Button)messageLayout.findViewById(R.id.msgmarathmoliCharoli);
        Button msgRajinikant=(Button)messageLayout.findViewById(R.id.msgRajinikantJokes);
        Button msgBaykoJokes=(Button)messageLayout.findViewById(R.id.msgNavraBaykoJokes);
        Button msgOtherJokes=(Button)messageLayout.findViewById(R.id.msgOtherJokes);

        msgC.setOnClickListener(this);
        msgN.setOnClickListener(this);
        msgW.setOnClickListener(this);
        msgP.setOnClickListener(this);
        msg.setOnClickListener(this);
        msgchavat.setOnClickListener(this);
        msgGuruji.setOnClickListener(this);
        msgDilDosti.setOnClickListener(this);
        msgAdmin.setOnClickListener(this);
        msgPunetomane.setOnClickListener(this);
        msgMarathiMoli.setOnClickListener(this);
        msgRajinikant.setOnClickListener(this);
        msgBaykoJokes.setOnClickListener(this);
        msgOtherJokes.setOnClickListener(this);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Uses the fragment's own startActivity, which needs the fragment to be attached. Any
     * exception is caught and printed, so a failed launch simply opens nothing.
     */
    private void openStatusDetail(int selectedType) {
        try {
            Intent intent = new Intent(getActivity(), Status_Detail_Activity.class);
            intent.putExtra("CATEGORY_ID",selectedType);
            startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Launches through getActivity(). If the fragment is detached, getActivity() returns null and
     * the resulting NullPointerException is caught and printed, so no screen opens.
     */
    private void openDetail(int contentType){
        try {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            // The int goes under SELECTED_TYPE, a different key from the CATEGORY_ID used by the
            // status launcher. The two detail screens are fed separately.
            intent.putExtra("SELECTED_TYPE", contentType);
            getActivity().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle forward is guarded, so it is skipped while adView is null.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the ad before super.onPause(), the reverse of onResume, which resumes after
        // super.onResume().
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // An id with no case falls out of the switch and nothing opens. Message codes sent to
        // DetailActivity run from 1 to 11 for the first eleven cases.
        switch (view.getId()){
            case R.id.msgchatakdarmasala:
                openDetail(1);
                break;
            case R.id.msgnayaahivaha:
                openDetail(2);
                break;
            case R.id.msgwhatsAppKatta:
                openDetail(3);
                break;
            case R.id.msgPremiYugalJokes:
                openDetail(4);
                break;
            case R.id.msgSantaBanta:
                openDetail(5);
                break;
            case R.id.msgchavatJokes:
                openDetail(6);
                break;
            case R.id.msgGurujiBandya:
                openDetail(7);
                break;
            case R.id.msgDilDostiDuniyadari:
                openDetail(8);
                break;
            case R.id.msgAdminKhechaKhechi:
                openDetail(9);
                break;
            case R.id.msgPuneriTomane:
                openDetail(10);
                break;
            case R.id.msgmarathmoliCharoli:
                openDetail(11);
                break;
            // These three codes are not in layout order: msgNavraBaykoJokes sends 14,
            // msgRajinikantJokes sends 15 and msgOtherJokes sends 13.
            case R.id.msgNavraBaykoJokes:
                openDetail(14);
                break;
            case R.id.msgRajinikantJokes:
                openDetail(15);
                break;
            case R.id.msgOtherJokes:
                openDetail(13);
                break;

            // Status codes form their own numbering, starting at 0 for statusLove. Changing a
            // number here changes the CATEGORY_ID value Status_Detail_Activity receives, not the
            // DetailActivity type.
            case R.id.statusLove:
                openStatusDetail(0);
                break;
            case R.id.statusAttitude:
                openStatusDetail(2);
                break;
            case R.id.statusFriendship:
                openStatusDetail(7);
                break;
            case R.id.statusLife:
                openStatusDetail(5);
                break;
            case R.id.statusSad:
                openStatusDetail(4);
                break;
            case R.id.statusInspire:
                openStatusDetail(6);
                break;
            case R.id.statusPuneri:
                openStatusDetail(3);
                break;
            case R.id.statusVinodi:
                openStatusDetail(9);
                break;
            case R.id.statusTomane:
                openStatusDetail(10);
                break;
            case R.id.statusAthavan:
                openStatusDetail(11);
                break;
            case R.id.statusSwaraj:
                openStatusDetail(12);
                break;
            case R.id.statusMeMarathi:
                openStatusDetail(13);
                break;
            case R.id.statusAaiBaba:
                openStatusDetail(14);
                break;
            case R.id.statusOther:
                openStatusDetail(15);
                break;

        }
    }
}

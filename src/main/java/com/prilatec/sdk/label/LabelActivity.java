/*
 * Displays the ad statistics and mediation settings of one LabelInfo, which arrives as a
 * Serializable extra in the launching Intent. onCreate fills in a summary line and three rate
 * cards, builds the mediation list through setupList and, when mediation is enabled, wires buttons
 * to start reordering, cancel it or submit it. Submitting turns the rows into JSON and hands it to
 * requestMediationChange, which posts it on a background task and shows a toast based on the
 * server's answer. The items list is shared state: the adapter displays it, onItemMove reorders it
 * during drags, and the submit button reads it.
 */
package com.prilatec.sdk.label;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatec.sdk.AdRequest2;
import com.prilatec.sdk.label.list.adapter.ItemMoveCallback;
import com.prilatec.sdk.label.list.adapter.LabelAdapter;
import com.prilatec.sdk.label.list.listener.OnItemMoveListener;
import com.prilatec.sdk.label.list.model.MediationItem;
import com.google.gson.Gson;
import com.human.dino.king_1.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Implements OnItemMoveListener so that ItemMoveCallback, built in setupList, can pass each drag
 * step to onItemMove.
 */
public class LabelActivity extends AppCompatActivity implements OnItemMoveListener{
    private RecyclerView recyclerView;
    /**
     * Zone and platform of this screen's LabelInfo, posted with its mediation change.
     */
    private String zoneId;
    /**
     * Replaced in onCreate by the LabelInfo's platform before any button that sends it is wired.
     */
    private String platform = "ANDROID_ARPM";
    /**
     * Maps each key in itemKeys to its row; setupList looks rows up here.
     */
    private Map<String, MediationItem> itemMap;
    /**
     * Sets the order in which setupList copies rows out of itemMap into items.
     */
    private List<String> itemKeys;
    /**
     * Backing rows for the list, in display order; reordered in place by onItemMove and read in
     * this order when submitting.
     */
    private List<MediationItem> items;
    private LabelAdapter adapter;
    /**
     * Attached to the RecyclerView only while reordering is active; attaching it to null turns
     * dragging off.
     */
    private ItemTouchHelper touchHelper;
    private LabelInfo labelInfo;

    TextView titleText;
    TextView summaryText;

    ImageView appIcon;
    ImageView infoButton;

    ConstraintLayout ecpmCard;
    TextView ecpmRateText;
    TextView ecpmValueText;

    ConstraintLayout fillRateCard;
    TextView fillRateText;
    TextView fillValueText;

    ConstraintLayout revenueCard;
    TextView revenueRateText;
    TextView revenueValueText;

    TextView mediationTitle;
    TextView mediationListTitle;

    TextView autoModeText;
    TextView nameHeading;
    TextView nameText;

    TextView orderHeading;
    TextView orderText;

    TextView syndicationHeading;
    TextView syndicationText;

    TextView priorityHeading;

    TextView copyZoneIdButton;

    LinearLayout progressLayout;
    TextView mediationGuideButton;
    TextView restoreButton;

    Button closeButton;
    TextView mediationButton;

    /**
     * Created anew by each showLoadingDialog call; dismissed in onPostExecute when the request
     * finishes.
     */
    Dialog loadingDialog;

    /**
     * Builds items by walking itemKeys and fetching each row from itemMap. Each row gets the
     * screen's mediation-enabled flag and, when a current id exists, a current flag. A key missing
     * from itemMap yields a null row, which throws on the next line and is caught by onCreate's
     * handler.
     */
    private void setupList(Context context) {
        items = new ArrayList<>();
        MediationItem item;
        for(String key : itemKeys){
            item = itemMap.get(key);
            item.setMediationEnabled(labelInfo.isMediationEnabled());
            // Current flags are updated only when a current id is present. For example, a current
            // id of "X" marks only the row whose id is "X"; with no current id, every row keeps
            // the flag it already had.
            if(labelInfo.getCurrentId() !=null){
                if(labelInfo.getCurrentId().equals(item.getId())){
                    item.setCurrent(true);
                }else{
                    item.setCurrent(false);
                }
            }

            items.add(item);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LabelAdapter(items);
        recyclerView.setAdapter(adapter); // 리사이클러뷰에 어댑터 등록
        // The helper is built here but attached to null, so rows cannot be dragged until the guide
        // button attaches it.
        touchHelper = new ItemTouchHelper(new ItemMoveCallback(this));
        touchHelper.attachToRecyclerView(null);
    }

    /**
     * Sends the JSON body off the main thread and ends up with a result string. On HTTP 200 it is
     * the server's "result" field; on any other status it is "2"; on an exception it stays "".
     * onPostExecute turns "1" into a success toast, "0" into a failure toast and anything else
     * into an error toast.
     */
    private void requestMediationChange(String mediationChangeParams){
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                HttpsURLConnection httpCon = null;
                // Stays "" when an exception is thrown, so the error toast appears after the
                // exception's own toast.
                String result = "";
                try {
                    URL url = new URL("https://console.example/compass/auth/changeMediation/");
                    httpCon = (HttpsURLConnection) url.openConnection();
                    httpCon.setRequestMethod("POST");

                    httpCon.setRequestProperty("Cache-Control", "no-cache");
                    httpCon.setRequestProperty("Accept", "application/json");
                    httpCon.setRequestProperty("Content-Type", "application/json");//Request Body에 Json형식인것을 전달
                    // Both the connect and the read limits are 3000 ms; exceeding either throws
                    // into the catch below.
                    httpCon.setConnectTimeout(3000);
                    httpCon.setReadTimeout(3000);
                    httpCon.setDoOutput(true);
                    httpCon.setDoInput(true);
                    // The body is the JSON passed to execute, sent as UTF-8 bytes.
                    OutputStream os = httpCon.getOutputStream();

                    // write params
                    os.write(((String)objects[0]).getBytes("utf-8"));
                    os.flush();
                    os.close();
                    int responseCode = httpCon.getResponseCode();
                    if (responseCode == HttpsURLConnection.HTTP_OK) { // 응답
                        InputStream is = httpCon.getInputStream();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] byteBuffer = new byte[1024];
                        int nLength;
                        // Reads the response in chunks of up to 1024 bytes until read returns -1
                        // at end of stream.
                        while((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                            byteArrayOutputStream.write(byteBuffer, 0, nLength);
                        }
                        // Decodes with the platform default charset.
                        String response = new String(byteArrayOutputStream.toByteArray());
                        JSONObject responseJson = new JSONObject(response);
                        // Converts whatever the field holds to text; for example a JSON number 1
                        // becomes "1". A missing field makes get throw, which lands in the catch.
                        result = String.valueOf(responseJson.get("result"));

                    } else {
                        // Any non-200 status yields "2", which onPostExecute reports as an error.
                        result = "2";
                    }
                } catch (Exception e) {
                    AdRequest2.logAdapter("", "callMediationOrderApi : " + e.toString());
                    final String message = e.toString();
                    // toasts need the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LabelActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // The connection is disconnected on every path, including failures; errors
                    // from disconnect itself are ignored.
                    try {
                        if (httpCon != null) {
                            httpCon.disconnect();
                        }
                    } catch (Exception e) {

                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(Object obj) {
                // Runs on the main thread, so it can close the dialog and show toasts directly. It
                // relies on showLoadingDialog having created loadingDialog before the task
                // started.
                String result = (String)obj;
                super.onPostExecute(result);
                loadingDialog.dismiss();
                if(result.equals("1")){
                    Toast.makeText(LabelActivity.this, "Mediation Success \nIt will apply in 3 Minutes.", Toast.LENGTH_SHORT).show();

                }else if(result.equals("0")){
                    Toast.makeText(LabelActivity.this, "Fail", Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(LabelActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }


            }
        }.execute(mediationChangeParams);
    }

    /**
     * Turns an order-type code into display text; any code not listed gives "none". A null code
     * makes the String switch throw a NullPointerException.
     */
    public String getOrderLabel(String orderCode){
        String result = "";
        switch (orderCode) {
            case "W":
                result = "Waterfall";
                break;
            case "AW":
                result = "Ad Weight";
                break;
            case "NW":
                result = "Ad Weight (NoFrame)";
                break;
            case "NAW":
                result = "Waterfall (NoFrame)";
                break;
            default:
                result = "none";
        }
        return result;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        MediationItem item = items.remove(fromPosition);
        items.add(toPosition, item);
        adapter.notifyItemMoved(fromPosition, toPosition);

    }

    /**
     * Turns "A" or "M" into a label; any other non-null code gives "none".
     */
    public String getAutoModeLabel(String modeCode){
        String result = "";
        switch (modeCode) {
            case "A":
                result = "Automated";
                break;
            case "M":
                result = "Manual";
                break;
            default:
                result = "none";
        }
        return result;

    }

    /**
     * Turns "S" or "D" into a label; any other non-null code gives "none".
     */
    public String getSyndicationLabel(String synCode){
        String result = "";
        switch (synCode) {
            case "S":
                result = "Syndication";
                break;
            case "D":
                result = "Direct";
                break;
            default:
                result = "none";
        }
        return result;

    }

    /**
     * Creates a new dialog with a progress bar as its only content and shows it;
     * requestMediationChange's onPostExecute dismisses it.
     */
    public void showLoadingDialog(){
        loadingDialog = new Dialog(this, R.style.LabelLoadingDialog);
        ProgressBar progressBar = new ProgressBar(this);
        loadingDialog.addContentView(progressBar,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        loadingDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            // orientation is left unset on API 26
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);

        try {
            Intent intent = getIntent();
            // The extra must hold a LabelInfo; if it is missing, labelInfo is null and the next
            // line throws into the catch at the end.
            labelInfo = (LabelInfo)intent.getSerializableExtra("labelInfo");

            itemMap = labelInfo.getItemMap();
            itemKeys = labelInfo.getItemKeys();

            zoneId = labelInfo.getZoneId();
            platform = labelInfo.getPlatform();
            recyclerView = findViewById(R.id.list_mediation);
            // Needs recyclerView and labelInfo to be set first, which is why it comes after both.
            setupList(this);


            titleText = findViewById(R.id.label_title);
            titleText.setText(labelInfo.getTitle());
            appIcon = findViewById(R.id.app_icon);
            // Uses the app's own icon as the image background.
            appIcon.setBackgroundResource(LabelActivity.this.getApplicationInfo().icon);

            infoButton = findViewById(R.id.info_button);
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://console.example/insight/label") );
                    startActivity(intent);

                }
            });


            summaryText = findViewById(R.id.summary);
            //eCPM-------------------------
            String ecpmText = "7days eCPM -";
            // A null or "-" summary keeps the default text; the revenue summary below follows the
            // same rule.
            if(labelInfo.getEcpmSummary()!= null && !labelInfo.getEcpmSummary().equals("-")){
                ecpmText = labelInfo.getEcpmSummary();
            }

            String revenueText = "Rev. -";
            if(labelInfo.getRevenueSummary()!=null && !labelInfo.getRevenueSummary().equals("-")){
                revenueText = labelInfo.getRevenueSummary();
            }
            summaryText.setText(ecpmText+" | "+revenueText);

            String localeCode = labelInfo.getLocaleCode();


            ecpmRateText = findViewById(R.id.ecpm_rate_text);
            ecpmValueText = findViewById(R.id.ecpm_price_text);
            ecpmCard = findViewById(R.id.ecpm_rate_card);
            // The rate text is built even when the rate is "-" or null, so it shows that raw value
            // inside the brackets.
            ecpmRateText.setText("("+labelInfo.getEcpmRate() +"%)");
            // A rate other than null or "-" picks one of seven colour bands. For example, 80 is at
            // least 75 and takes the first colour, 50 falls in [45, 75) and takes the second, and
            // -80 matches no band and falls through to the last. Both the price and the rate must
            // parse as integers, or the outer catch ends setup.
            if(labelInfo.getEcpmRate()!=null && !labelInfo.getEcpmRate().equals("-")){
                // Groups digits by the default locale; for example "12345" becomes "12,345" in a
                // locale that groups with commas.
                ecpmValueText.setText(String.format("%,d",Integer.parseInt(labelInfo.getEcpmPrice())));
                int ecpmRate = Integer.parseInt(labelInfo.getEcpmRate());
                if(ecpmRate >= 75) {
                    ecpmCard.setBackgroundColor(Color.parseColor("#45C76F"));
                }else if(ecpmRate >= 45 && ecpmRate <75){
                    ecpmCard.setBackgroundColor(Color.parseColor("#3B9C5C"));
                }else if(ecpmRate >= 15 && ecpmRate <45){
                    ecpmCard.setBackgroundColor(Color.parseColor("#3A7453"));
                }else if(ecpmRate >= -15 && ecpmRate <15){
                    ecpmCard.setBackgroundColor(Color.parseColor("#414552"));
                }else if(ecpmRate >= -45 && ecpmRate <-15){
                    ecpmCard.setBackgroundColor(Color.parseColor("#884750"));
                }else if(ecpmRate >= -75 && ecpmRate <-45){
                    ecpmCard.setBackgroundColor(Color.parseColor("#BA424C"));
                }else{
                    ecpmCard.setBackgroundColor(Color.parseColor("#EE3C49"));
                }
            }else{
                // With no rate, the price is shown as given and the card takes the same neutral
                // colour as the band from -15 up to 15.
                ecpmValueText.setText(labelInfo.getEcpmPrice());
                ecpmCard.setBackgroundColor(Color.parseColor("#414552"));
            }

            //revenue-------------------------
            revenueRateText = findViewById(R.id.revenue_rate_text);
            revenueValueText = findViewById(R.id.revenue_price_text);
            revenueCard = findViewById(R.id.revenue_rate_card);
            revenueRateText.setText("("+labelInfo.getRevenueRate() +"%)");
            if(labelInfo.getRevenueRate()!=null && !labelInfo.getRevenueRate().equals("-")){
                // A locale code that is present and not "KOR" gets a "$" prefix; a null or "KOR"
                // code gets "￦". For example, price "1500" with code "USA" shows as "$1,500" in a
                // comma-grouping locale.
                if(localeCode != null && !localeCode.equals("KOR")){
                    revenueValueText.setText(new StringBuilder(String.format("%,d",Integer.parseInt(labelInfo.getRevenuePrice()))).insert(0,"$").toString());
                }else{
                    revenueValueText.setText(new StringBuilder(String.format("%,d",Integer.parseInt(labelInfo.getRevenuePrice()))).insert(0,"￦").toString());
                }

                // Uses the same seven bands as the eCPM card.
                int revenueRate = Integer.parseInt(labelInfo.getRevenueRate());

                if(revenueRate >= 75) {
                    revenueCard.setBackgroundColor(Color.parseColor("#45C76F"));
                }else if(revenueRate >= 45 && revenueRate <75){
                    revenueCard.setBackgroundColor(Color.parseColor("#3B9C5C"));
                }else if(revenueRate >= 15 && revenueRate <45){
                    revenueCard.setBackgroundColor(Color.parseColor("#3A7453"));
                }else if(revenueRate >= -15 && revenueRate <15){
                    revenueCard.setBackgroundColor(Color.parseColor("#414552"));
                }else if(revenueRate >= -45 && revenueRate <-15){
                    revenueCard.setBackgroundColor(Color.parseColor("#884750"));
                }else if(revenueRate >= -75 && revenueRate <-45){
                    revenueCard.setBackgroundColor(Color.parseColor("#BA424C"));
                }else{
                    revenueCard.setBackgroundColor(Color.parseColor("#EE3C49"));
                }
            }else{
                revenueValueText.setText(labelInfo.getRevenuePrice());
                revenueCard.setBackgroundColor(Color.parseColor("#414552"));
            }

            //fill rate-------------------------
            fillRateText = findViewById(R.id.fill_rate_text);
            fillValueText = findViewById(R.id.fill_price_text);
            fillRateCard = findViewById(R.id.fill_rate_card);
            fillRateText.setText("("+labelInfo.getFillRate() +"%)");
            if(labelInfo.getFillRate()!=null && !labelInfo.getFillRate().equals("-")){
                // Same currency rule as revenue: a present code other than "KOR" gives "$",
                // otherwise "￦".
                if(localeCode != null && !localeCode.equals("KOR")){
                    fillValueText.setText(new StringBuilder(String.format("%,d",Integer.parseInt(labelInfo.getFillPrice()))).insert(0,"$").toString());
                }else{
                    fillValueText.setText(new StringBuilder(String.format("%,d",Integer.parseInt(labelInfo.getFillPrice()))).insert(0,"￦").toString());
                }

                // Uses the same seven bands as the other two cards.
                int fillRate = Integer.parseInt(labelInfo.getFillRate());
                if(fillRate >= 75) {
                    fillRateCard.setBackgroundColor(Color.parseColor("#45C76F"));
                }else if(fillRate >= 45 && fillRate <75){
                    fillRateCard.setBackgroundColor(Color.parseColor("#3B9C5C"));
                }else if(fillRate >= 15 && fillRate <45){
                    fillRateCard.setBackgroundColor(Color.parseColor("#3A7453"));
                }else if(fillRate >= -15 && fillRate <15){
                    fillRateCard.setBackgroundColor(Color.parseColor("#414552"));
                }else if(fillRate >= -45 && fillRate <-15){
                    fillRateCard.setBackgroundColor(Color.parseColor("#884750"));
                }else if(fillRate >= -75 && fillRate <-45){
                    fillRateCard.setBackgroundColor(Color.parseColor("#BA424C"));
                }else{
                    fillRateCard.setBackgroundColor(Color.parseColor("#EE3C49"));
                }
            }else{
                fillValueText.setText(labelInfo.getFillPrice());
                fillRateCard.setBackgroundColor(Color.parseColor("#414552"));
            }

            mediationTitle = findViewById(R.id.section_title_a);
            mediationListTitle = findViewById(R.id.section_title_b);



            autoModeText = findViewById(R.id.section_type_text);
            nameHeading = findViewById(R.id.section_row_position_a);
            nameText = findViewById(R.id.section_value_a);

            orderHeading = findViewById(R.id.section_row_position_b);
            orderText = findViewById(R.id.section_value_b);

            syndicationHeading = findViewById(R.id.section_row_position_c);
            syndicationText = findViewById(R.id.section_value_c);

            priorityHeading = findViewById(R.id.priority_value);

            copyZoneIdButton = findViewById(R.id.zone_id);

            progressLayout = findViewById(R.id.progress_layout);
            mediationGuideButton = findViewById(R.id.mediation_guide_button);
            restoreButton = findViewById(R.id.restore_button);
            mediationButton = findViewById(R.id.mediation_button);



            //mode check------------------------------------------------
            if(labelInfo.isMediationEnabled()){
                //mode label
                autoModeText.setText(getAutoModeLabel(labelInfo.getAutoMode()));

                // The single-argument setTextSize is in scaled pixels, so the name uses 12sp.
                nameText.setTextSize(12);
                nameText.setText(labelInfo.getName());
                //order label
                orderText.setText(getOrderLabel(labelInfo.getOrderType()));
                //syndication label
                syndicationText.setText(getSyndicationLabel(labelInfo.getSyndicationType()));
                // Copies this screen's zoneId.
                copyZoneIdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the zoneId held in the field at click time, under the clip label
                        // "zoneId".
                        ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("zoneId",zoneId);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(LabelActivity.this, "Zone Id Copy Complete.", Toast.LENGTH_SHORT).show();
                    }
                });
                // Starts reordering: swaps the guide button for the progress layout, shows drag
                // handles on the visible rows, and attaches the touch helper so drags reach
                // onItemMove.
                mediationGuideButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediationGuideButton.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        RecyclerView.ViewHolder holder = null;
                        for(int i =0; i<items.size();i++){
                            // A row that is not currently laid out has no view holder and is
                            // skipped.
                            holder = recyclerView.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                holder.itemView.findViewById(R.id.list_handle).setVisibility(View.VISIBLE);
                            }
                        }
                        touchHelper.attachToRecyclerView(recyclerView);
                    }
                });
                // Leaves reordering: hides the handles and detaches the touch helper. items keeps
                // its dragged order, so a later submit still sends that order.
                restoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediationGuideButton.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        RecyclerView.ViewHolder holder = null;
                        for(int i =0; i<items.size();i++){
                            holder = recyclerView.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                holder.itemView.findViewById(R.id.list_handle).setVisibility(View.INVISIBLE);
                            }
                        }
                        touchHelper.attachToRecyclerView(null);
                    }
                });
                // Builds a ReportData holding the zone, the platform and four parallel arrays,
                // where index i in every array comes from row i of items. It then shows the
                // loading dialog and posts the JSON.
                mediationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediationGuideButton.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        ReportData reportData = new ReportData();
                        reportData.setZoneId(zoneId);
                        reportData.setPlatform(platform);

                        // Reads the order from items, which follows every drag, so every row is
                        // sent, in the order the user left them, whether laid out or not.
                        String[] gubunArr = new String[items.size()];
                        String[] networkArr = new String[items.size()];
                        String[] priorityArr = new String[items.size()];
                        String[] isOnArr = new String[items.size()];
                        for(int i =0; i<items.size();i++){
                            // For example, with items [A, B], gubunArr[0] and networkArr[0] come
                            // from A and index 1 comes from B.
                            MediationItem item = items.get(i);
                            gubunArr[i] = item.getGubun();
                            networkArr[i] = item.getNetwork();
                            priorityArr[i] = item.getPriority();
                            isOnArr[i] = item.getIsOn();
                        }

                        reportData.setGubun(gubunArr);
                        reportData.setNetwork(networkArr);
                        reportData.setPriority(priorityArr);
                        reportData.setIsOn(isOnArr);

                        Gson gson = new Gson();
                        // Gson builds the request body from the ReportData fields.
                        String json = gson.toJson(reportData);
                        // requestMediationChange only starts the task; the dialog is dismissed
                        // when the request ends.
                        showLoadingDialog();
                        requestMediationChange(json);
                        // After submitting, handles are hidden and dragging is turned off, the
                        // same as restore; this does not wait for the server's answer.
                        RecyclerView.ViewHolder holder = null;
                        for(int i =0; i<items.size();i++){
                            holder = recyclerView.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                holder.itemView.findViewById(R.id.list_handle).setVisibility(View.INVISIBLE);
                            }
                        }
                        touchHelper.attachToRecyclerView(null);
                    }
                });

            }else{
                // With mediation disabled, the section and its buttons are hidden but keep their
                // layout space, and the buttons get no click listeners.
                mediationTitle.setVisibility(View.INVISIBLE);
                mediationListTitle.setVisibility(View.INVISIBLE);
                autoModeText.setVisibility(View.INVISIBLE);
                nameHeading.setVisibility(View.INVISIBLE);
                nameText.setVisibility(View.INVISIBLE);
                orderHeading.setVisibility(View.INVISIBLE);
                orderText.setVisibility(View.INVISIBLE);
                syndicationHeading.setVisibility(View.INVISIBLE);
                syndicationText.setVisibility(View.INVISIBLE);
                priorityHeading.setVisibility(View.INVISIBLE);
                copyZoneIdButton.setVisibility(View.INVISIBLE);
                mediationGuideButton.setVisibility(View.INVISIBLE);
                restoreButton.setVisibility(View.INVISIBLE);
                mediationButton.setVisibility(View.INVISIBLE);
            }



            //Button--------------------------------------------------------
            closeButton = findViewById(R.id.close_button);
            // Closing just finishes the activity; it sends nothing.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            // Logs with an empty tag. Views set up before the failure stay as they were, and the
            // rest of the screen is left unfilled.
            AdRequest2.logAdapter("", "LabelActivity onCreate error : " + e.getMessage());
        }



    }
}

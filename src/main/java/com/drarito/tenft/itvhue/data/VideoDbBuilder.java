/*
 * Downloads the programme catalogue and turns it into ContentValues rows for the video table.
 * fetch requests the programme list. buildMedia parses its "_embedded" object with Gson and, for
 * each programme, adds one programme row built from its latest production. It then makes a further
 * blocking request for that programme's productions and adds one row per production. Rows
 * accumulate in mVideosToInsert, which is cleared at the start of each fetch. The two Accept
 * headers are also kept in fields for the nested requests, so one instance should run only one
 * fetch at a time.
 */
package com.drarito.tenft.itvhue.data;

import air.ITVMobilePlayeu.R;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.drarito.tenft.itvhue.model.programmes.Category;
import com.drarito.tenft.itvhue.model.programmes.EmbeddedProductions;
import com.drarito.tenft.itvhue.model.programmes.OtherProductions;
import com.drarito.tenft.itvhue.model.programmes.PreviewProgramme;
import com.drarito.tenft.itvhue.model.programmes.Production;
import com.drarito.tenft.itvhue.model.programmes.ProductionEmbedded;
import com.drarito.tenft.itvhue.model.programmes.Programme;
import com.drarito.tenft.itvhue.model.programmes.Programmes;
import com.drarito.tenft.itvhue.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDbBuilder {
    /**
     * Every row gets this value in its content-type column.
     */
    public static final String CONTENT_TYPE = "video/hls";

    static final String ID = "id";
    static final String BROADCAST_DATE_TIME = "broadcastDateTime";
    static final String CATEGORIES = "categories";
    static final String PRODUCTION_ID = "productionId";
    static final String SYNOPSES = "synopses";
    static final String COMMISSIONING = "commissioning";

    private final Context mContext;
    private final ContentDownloader mContentDownloader;
    private ContentInfoFormatter mContentInfoFormatter;
    private String mProgrammesHeader;
    private String mProductionsHeader;
    /**
     * Shared accumulator. buildMedia returns this same list, so a later fetch clears what an
     * earlier caller received.
     */
    private List<ContentValues> mVideosToInsert = new ArrayList<>();

    public VideoDbBuilder(Context context, ContentDownloader contentDownloader) {
        this.mContext = context;
        this.mContentDownloader = contentDownloader;
        this.mContentInfoFormatter = new ContentInfoFormatter();
    }

    /**
     * Network and JSON failures are logged and give an empty list. Rows already added before the
     * failure stay in mVideosToInsert until the next call, but they are not returned. Gson's
     * JsonSyntaxException is unchecked and is not caught here.
     */
    public List<ContentValues> fetch(String url, String programmesHeader, String productionsHeader) {
        mProgrammesHeader = programmesHeader;
        mProductionsHeader = productionsHeader;
        // Clearing first keeps rows from an earlier fetch out of this result.
        mVideosToInsert.clear();
        List<ContentValues> videosToInsert = new ArrayList<>();

        try {
            videosToInsert = buildMedia(mContentDownloader.fetchJSON(url, mProgrammesHeader));
        } catch (JSONException | IOException e) {
            Log.d("VideoDbBuilder", e.getMessage());
        }

        return videosToInsert;
    }

    List<ContentValues> buildMedia(JSONObject jsonObject) throws JSONException, IOException, JsonSyntaxException {
        JSONObject embedded = jsonObject.getJSONObject("_embedded");
        // Only the "_embedded" object is handed to Gson, which maps it onto Programmes.
        ArrayList<PreviewProgramme> programmes = getGson().fromJson(embedded.toString(), Programmes.class).getProgrammes();
        for (int i = 0; i < programmes.size(); i++) {
            createContentDatabase((Programme) programmes.get(i));
        }
        return mVideosToInsert;
    }

    /**
     * The order gives the list layout: a programme row, then that programme's episode rows, then
     * the next programme.
     */
    private void createContentDatabase(Programme programme) throws JSONException, IOException {
        createProgrammeContentValues(programme);
        createAllAvailableProgrammeProductionsContentValues(programme.getEmbedded().getProductions());
    }

    /**
     * The title, id and 90-character synopsis come from the programme itself. The category, year,
     * duration and image come from its latest production. getCategory and getProductionYear accept
     * a null latest production, but the duration and image lookups do not.
     */
    private void createProgrammeContentValues(Programme programme) {
        String programmeTitle = programme.getTitle();
        String programmeId = programme.getId();
        String programmeSynopses = programme.getProgrammeSynopses().getNinety();
        Production latestProduction = programme.getEmbedded().getLatestProduction();
        String category = getCategory(latestProduction);
        int contentProductionYear = mContentInfoFormatter.getProductionYear(latestProduction);
        long contentDuration = mContentInfoFormatter.getDuration(programme.getEmbedded().getLatestProduction());
        // The image URL is resized through StringUtils using the width and quality string
        // resources, and the same settings are used for episode rows.
        String cardImg = StringUtils.formatImageUrl(programme.getEmbedded().getLatestProduction().getLinks().getImageLink().getHref(),
                mContext.getString(R.string.search_card_background_image_width),
                mContext.getString(R.string.search_card_background_image_quality));
        ContentValues contentValues = getContentValues(programmeTitle, programmeSynopses,
                category, cardImg, programmeId, contentProductionYear, contentDuration,
                mContext.getString(R.string.global_search_programme));
        mVideosToInsert.add(contentValues);
    }

    private void createAllAvailableProgrammeProductionsContentValues(OtherProductions otherProductions) throws JSONException, IOException {
        String docProductions = otherProductions.getOtherProductionsLink().getDocProductions().getHref();
        // This is one extra blocking request per programme, sent with the productions header. If
        // it throws, the whole fetch stops and the remaining programmes are skipped.
        JSONObject jsonProductionsObject = mContentDownloader.fetchJSON(docProductions, mProductionsHeader);
        JSONObject productionCategories = jsonProductionsObject.getJSONObject("_embedded");
        ArrayList<Production> productions = getGson().fromJson(productionCategories.toString(), EmbeddedProductions.class).getProductions();
        for (int i = 0; i < productions.size(); i++) {
            Production production = productions.get(i);
            int contentProductionYear = mContentInfoFormatter.getProductionYear(production);
            String title = mContentInfoFormatter.getFullTitle(production);
            String synopses = production.getSynopses().getNinety();
            String category = getCategory(production);
            // Episodes use productionId and programmes use their programme id, both in content_id,
            // which the table declares UNIQUE.
            String contentId = production.getProductionId();
            long contentDuration = mContentInfoFormatter.getDuration(production);
            String cardImg = StringUtils.formatImageUrl(production.getLinks().getImageLink().getHref(),
                    mContext.getString(R.string.search_card_background_image_width),
                    mContext.getString(R.string.search_card_background_image_quality));
            ContentValues contentValues = getContentValues(title, synopses, category,
                    cardImg, contentId, contentProductionYear, contentDuration,
                    mContext.getString(R.string.global_search_episode));
            mVideosToInsert.add(contentValues);
        }
    }

    /**
     * Packs one table row. The card image URL fills both the card and background columns, and _ID
     * is left for SQLite to assign.
     */
    private ContentValues getContentValues(String title, String synopses, String category,
                                           String cardImg, String contentId, int contentProductionYear,
                                           long contentDuration, String contentAction) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(VideoContract.VideoEntry.COLUMN_TITLE, title);
        contentValues.put(VideoContract.VideoEntry.COLUMN_DESC, synopses);
        contentValues.put(VideoContract.VideoEntry.COLUMN_CATEGORY, category);
        contentValues.put(VideoContract.VideoEntry.COLUMN_CARD_IMG, cardImg);
        contentValues.put(VideoContract.VideoEntry.COLUMN_BG_IMAGE_URL, cardImg);
        contentValues.put(VideoContract.VideoEntry.COLUMN_CONTENT_ID, contentId);
        contentValues.put(VideoContract.VideoEntry.COLUMN_CONTENT_TYPE, CONTENT_TYPE);
        // The year and duration are put as numbers, but the table declares these columns TEXT, so
        // SQLite stores them as text.
        contentValues.put(VideoContract.VideoEntry.COLUMN_PRODUCTION_YEAR, contentProductionYear);
        contentValues.put(VideoContract.VideoEntry.COLUMN_DURATION, contentDuration);
        contentValues.put(VideoContract.VideoEntry.COLUMN_ACTION, contentAction);
        return contentValues;
    }

    /**
     * Returns the first category's name, or "" when any link is missing. The "" keeps the NOT NULL
     * category column satisfiable.
     */
    private String getCategory(Production production) {
        ProductionEmbedded productionEmbedded = production != null ? production.getEmbedded() : null;
        ArrayList<Category> categories = productionEmbedded != null ? productionEmbedded.getCategories() : null;
        return categories != null && categories.size() > 0 ? categories.get(0).getName() : "";
    }

    private Gson getGson() {
        // A new Gson is built on each call. serializeNulls affects only output, not the fromJson
        // calls here.
        return new GsonBuilder().serializeNulls().create();
    }
}

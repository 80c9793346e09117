/*
 * Gson model for a countdown event's remote config: link, title, start time, banner and flags. The
 * versions and whitelist arrive as JSON strings, and their getters convert them to long lists on
 * each call.
 */
package vlive.sdk.game.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventCountDown {

    @SerializedName("linkEvent")
    public String link;
    @SerializedName("titleEvent")
    public String title;
    @SerializedName("timeEvent")
    public String timeStart;
    @SerializedName("imageEvent")
    public String imageBanner;
    /**
     * Boxed Booleans stay null when the key is absent from the JSON, so callers must handle null
     * as well as true and false.
     */
    @SerializedName("statusEvent")
    public Boolean status;
    @SerializedName("closeEvent")
    public Boolean closeEvent;
    @SerializedName("gmtEvent")
    public Boolean gmtEvent;
    @SerializedName("versionEvent")
    public List<String> versions;
    @SerializedName("white_list")
    public List<String> whiteList;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getImageBanner() {
        return imageBanner;
    }

    public void setImageBanner(String imageBanner) {
        this.imageBanner = imageBanner;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Boolean getCloseEvent() {
        return closeEvent;
    }

    public void setCloseEvent(Boolean closeEvent) {
        this.closeEvent = closeEvent;
    }

    public Boolean getGmtEvent() {
        return gmtEvent;
    }

    public void setGmtEvent(Boolean gmtEvent) {
        this.gmtEvent = gmtEvent;
    }

    /**
     * Returns a new list on each call, so changes to it never reach the stored strings.
     */
    public List<Long> getVersions() {
        return parseLongList(versions);
    }

    public List<Long> getWhiteList() {
        return parseLongList(whiteList);
    }

    /**
     * Parses the string values as longs, skipping entries that are not numbers.
     */
    private List<Long> parseLongList(List<String> values) {
        // A null or empty source gives a new empty list, never null.
        if (values != null && !values.isEmpty()) {
            final List<Long> result = new ArrayList<>();
            for (String value : values) {
                try {
                    // Each entry is trimmed before parsing, so ["12", " 34 ", "x"] gives [12, 34].
                    result.add(Long.parseLong(value.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
            return result;
        }
        return new ArrayList<>();
    }

    public void setVersions(List<String> versions) {
        this.versions = versions;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }
}

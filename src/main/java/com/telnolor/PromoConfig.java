/*
 * Parses the promotion JSON once, in the constructor, into final references: the item list and six
 * slots, each holding its comma list of item indexes as raw text. Missing sections leave the list
 * empty or a slot null. Callers split the text themselves and match the numbers against
 * PromoItem.index.
 */
package com.telnolor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cross-promotion configuration, read from JSON: the promoted items and, for each of the six
 * slots, a comma list of item indexes.
 * <pre>{"promoteList": [{"index": 1, "pkg": "...", "image": "http://...", "fileName": "a.png"}],
 *  "promoteEnter": {"promoteInd": "1,2"}, "promoteInsert": ..., "promoteBanner": ...,
 *  "promoteIcon1": ..., "promoteExit": ..., "promoteCustom": ...}</pre>
 */
public class PromoConfig {
    public final List<PromoItem> promoteList = new ArrayList<>();
    public final PromoSlot promoteEnter, promoteInsert, promoteBanner, promoteIcon1, promoteExit, promoteCustom;

    public PromoConfig(JSONObject json) throws JSONException {
        JSONArray items = json.optJSONArray("promoteList");
        // A missing list leaves promoteList empty; an element that is not an object throws
        // JSONException out of the constructor.
        for (int i = 0; items != null && i < items.length(); i++) {
            promoteList.add(new PromoItem(items.getJSONObject(i)));
        }
        // Slot names must match the JSON keys exactly.
        promoteEnter = PromoSlot.from(json, "promoteEnter");
        promoteInsert = PromoSlot.from(json, "promoteInsert");
        promoteBanner = PromoSlot.from(json, "promoteBanner");
        promoteIcon1 = PromoSlot.from(json, "promoteIcon1");
        promoteExit = PromoSlot.from(json, "promoteExit");
        promoteCustom = PromoSlot.from(json, "promoteCustom");
    }

    public List<PromoItem> getPromoteList() {
        return promoteList;
    }

    public PromoSlot getPromoteEnter() {
        return promoteEnter;
    }

    public PromoSlot getPromoteInsert() {
        return promoteInsert;
    }

    public PromoSlot getPromoteBanner() {
        return promoteBanner;
    }

    public PromoSlot getPromoteIcon1() {
        return promoteIcon1;
    }

    public PromoSlot getPromoteExit() {
        return promoteExit;
    }

    public PromoSlot getPromoteCustom() {
        return promoteCustom;
    }

    public static class PromoItem {
        public final int index;
        public final String pkg, image, fileName;

        public PromoItem(JSONObject json) {
            // Missing fields default to index 0 and to empty strings, never null.
            index = json.optInt("index");
            pkg = json.optString("pkg");
            image = json.optString("image");
            fileName = json.optString("fileName");
        }

        public int getIndex() {
            return index;
        }

        public String getPkg() {
            return pkg;
        }

        public String getImage() {
            return image;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * One slot: null when the JSON has none.
     */
    public static class PromoSlot {
        /**
         * A raw comma list such as "1,2"; null when the slot has no promoteInd.
         */
        public final String promoteInd;

        PromoSlot(String promoteInd) {
            this.promoteInd = promoteInd;
        }

        static PromoSlot from(JSONObject json, String name) {
            JSONObject slot = json.optJSONObject(name);
            // A slot present without promoteInd gives a slot whose value is null, unlike a missing
            // slot, which gives null itself.
            return slot == null ? null : new PromoSlot(slot.optString("promoteInd", null));
        }

        public String getPromoteInd() {
            return promoteInd;
        }
    }
}

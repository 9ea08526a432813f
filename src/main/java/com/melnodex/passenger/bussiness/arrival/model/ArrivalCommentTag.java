/*
 * Holds the comment tags for five groups, one list per group. The constructor puts the five
 * private lists into mListCommentTags in a fixed order. parse then fills those same list objects
 * in place from the "tags" object, so what callers read through mListCommentTags is what parse
 * filled. Each group is read by the same loop, and missing fields get defaults. parse appends and
 * never clears, so a second call adds the tags a second time.
 */
package com.melnodex.passenger.bussiness.arrival.model;

import com.didi.sdk.push.http.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评价标签数据实体
 */
public class ArrivalCommentTag extends BaseObject {

    public String content;
    /**
     * After construction this always holds exactly five inner lists, and index k holds the tags
     * from JSON key k+1: for example, tags under "3" are found at mListCommentTags.get(2).
     */
    public List<List<CommentTag>> mListCommentTags = new ArrayList<>();
    private List<CommentTag> commentTags1 = new ArrayList<>();
    private List<CommentTag> commentTags2 = new ArrayList<>();
    private List<CommentTag> commentTags3 = new ArrayList<>();
    private List<CommentTag> commentTags4 = new ArrayList<>();
    private List<CommentTag> commentTags5 = new ArrayList<>();

    public ArrivalCommentTag() {

        mListCommentTags.add(commentTags1);
        mListCommentTags.add(commentTags2);
        mListCommentTags.add(commentTags3);
        mListCommentTags.add(commentTags4);
        mListCommentTags.add(commentTags5);

    }

    /**
     * One selectable tag. parse fills every field except selected, which starts false and is left
     * for the caller to change.
     */
    public static class CommentTag {
        public String name;
        public String tagId;
        public boolean good;
        public int sortValue;
        public boolean fixed = false;
        public boolean selected = false;
    }

    /**
     * The base class parses first. If there is no "tags" object, all five lists stay empty.
     */
    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        JSONObject obj = json.optJSONObject("tags");

        if (obj != null) {

            // If a group key is missing, optJSONArray gives null and that group is skipped, so its
            // list stays empty instead of failing.
            JSONArray array1 = obj.optJSONArray("1");
            JSONArray array2 = obj.optJSONArray("2");
            JSONArray array3 = obj.optJSONArray("3");
            JSONArray array4 = obj.optJSONArray("4");
            JSONArray array5 = obj.optJSONArray("5");

            if (array1 != null) {
                // Each array element is expected to be a JSON object, because optJSONObject
                // returns null for anything else. The tags keep the array's order, and sort_value
                // is stored without reordering anything.
                for (int i = 0; i < array1.length(); i++) {
                    CommentTag commentTag = new CommentTag();
                    commentTag.name = array1.optJSONObject(i).optString("name", "");
                    commentTag.tagId = array1.optJSONObject(i).optString("tag_id", "");
                    // good and fixed are true only when the value reads as "1". optString turns
                    // the number 1 into "1", so both "good":"1" and "good":1 give true, while a
                    // missing key, "0" or "true" give false.
                    commentTag.good = array1.optJSONObject(i).optString("good", "0").equals("1");
                    commentTag.sortValue = array1.optJSONObject(i).optInt("sort_value", 0);
                    commentTag.fixed = array1.optJSONObject(i).optString("fixed", "0").equals("1");
                    commentTags1.add(commentTag);
                }
            }
            if (array2 != null) {
                // Group 2 is read with the same field mapping and defaults as group 1 and goes
                // into the second list.
                for (int i = 0; i < array2.length(); i++) {
                    CommentTag commentTag = new CommentTag();
                    commentTag.name = array2.optJSONObject(i).optString("name", "");
                    commentTag.tagId = array2.optJSONObject(i).optString("tag_id", "");
                    commentTag.good = array2.optJSONObject(i).optString("good", "0").equals("1");
                    commentTag.sortValue = array2.optJSONObject(i).optInt("sort_value", 0);
                    commentTag.fixed = array2.optJSONObject(i).optString("fixed", "0").equals("1");
                    commentTags2.add(commentTag);
                }
            }
            if (array3 != null) {
                // Group 3 follows the same mapping and goes into the third list.
                for (int i = 0; i < array3.length(); i++) {
                    CommentTag commentTag = new CommentTag();
                    commentTag.name = array3.optJSONObject(i).optString("name", "");
                    commentTag.tagId = array3.optJSONObject(i).optString("tag_id", "");
                    commentTag.good = array3.optJSONObject(i).optString("good", "0").equals("1");
                    commentTag.sortValue = array3.optJSONObject(i).optInt("sort_value", 0);
                    commentTag.fixed = array3.optJSONObject(i).optString("fixed", "0").equals("1");
                    commentTags3.add(commentTag);
                }
            }
            if (array4 != null) {
                // Group 4 follows the same mapping and goes into the fourth list.
                for (int i = 0; i < array4.length(); i++) {
                    CommentTag commentTag = new CommentTag();
                    commentTag.name = array4.optJSONObject(i).optString("name", "");
                    commentTag.tagId = array4.optJSONObject(i).optString("tag_id", "");
                    commentTag.good = array4.optJSONObject(i).optString("good", "0").equals("1");
                    commentTag.sortValue = array4.optJSONObject(i).optInt("sort_value", 0);
                    commentTag.fixed = array4.optJSONObject(i).optString("fixed", "0").equals("1");
                    commentTags4.add(commentTag);
                }
            }
            if (array5 != null) {
                // Group 5 follows the same mapping and goes into the fifth list.
                for (int i = 0; i < array5.length(); i++) {
                    CommentTag commentTag = new CommentTag();
                    commentTag.name = array5.optJSONObject(i).optString("name", "");
                    commentTag.tagId = array5.optJSONObject(i).optString("tag_id", "");
                    commentTag.good = array5.optJSONObject(i).optString("good", "0").equals("1");
                    commentTag.sortValue = array5.optJSONObject(i).optInt("sort_value", 0);
                    commentTag.fixed = array5.optJSONObject(i).optString("fixed", "0").equals("1");
                    commentTags5.add(commentTag);
                }
            }


        }
    }
}

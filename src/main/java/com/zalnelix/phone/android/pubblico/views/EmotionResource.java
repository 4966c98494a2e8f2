/*
 * Static helpers that turn plain text into spanned text. @names, #topics#, bracketed emoticon
 * names and one embedded gotoAct tag become clickable spans or image spans. Emoticon names load
 * lazily from an "emos" string-array resource into an ordered map from "[name]" to a drawable
 * name. Bitmaps are decoded on first use, resized and kept in an LRU cache. parse also rewrites a
 * gotoAct tag into its display text and attaches a span carrying the tag's attributes. The fields
 * pattern and specialString are static, shared by every call and not synchronized.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Xml;

import com.zalnelix.phone.android.pubblico.util.BitmapUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.LruCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EmotionResource {
    //匹配话题/@/等规则.
    static String pattern_rule = "(#[\\w[\\u4e00-\\u9fa5]]+#)|(@[\\w[\\u4e00-\\u9fa5]]+)|(\\[[\\w[\\u4e00-\\u9fa5]]+?\\])";
    //匹配跳转协议文字规则.
    static final Pattern pattern_goto_act = Pattern.compile("(<gotoAct[\\w[\\u4e00-\\u9fa5] \"'=>]+</gotoAct>)");
    /**
     * Rebuilt on every parse call, with the gotoAct display text added when a tag is present.
     */
    static Pattern pattern = null;
    // 存储跳转信息.
    static String specialString = null;
    // 表情缓存大小
    static final int CAHCE_SIZE = 48;

    /**
     * Keyed by the bracketed token, e.g. "[smile]".
     */
    private static final LruCache<String, Bitmap> emotionCache = new LruCache<String, Bitmap>(CAHCE_SIZE);

    /**
     * Insertion order is kept, so emotions() lists entries in array order with "[taobao]" last.
     */
    private static final LinkedHashMap<String, String> emotionResources = new LinkedHashMap<String, String>();

    private static boolean inited = false;

    /**
     * Calling init directly does not set inited, so ensureResources will call it again later. The
     * repeat put calls overwrite the same keys, so the map does not grow.
     */
    public static void init(Context ctx) {
        //表情名来自名为 emos 的 string-array 资源.
        String[] emos = ctx.getResources().getStringArray(
                ctx.getResources().getIdentifier("emos", "array", ctx.getPackageName()));
        for (String emo : emos)
            emotionResources.put("[" + emo + "]", emo);
        emotionResources.put("[taobao]", "taobao");
    }

    private EmotionResource() { }

    private static void ensureResources(Context ctx) {
        if (!inited) {
            init(ctx);
            inited = true;
        }
    }

    public static Bitmap getImage(Context ctx, String text) {
        ensureResources(ctx);
        Bitmap image = null;
        // text为key对应表情key.
        if(emotionResources.containsKey(text)) {
            image = emotionCache.get(text);
            if (image == null) {//缓存中没有时从资源加载.
                image = BitmapFactory.decodeResource(
                        ctx.getResources(),
                        ctx.getResources().getIdentifier(emotionResources.get(text), "drawable", ctx.getPackageName()));
                Bitmap emo = BitmapUtil.resizeBitmap(image, 32);
                // The bitmap is cached only when resizing produced a new one. If resizeBitmap
                // returns the same object, it is decoded again on the next call.
                if (emo != image) {
                    // The full-size decode is freed; only the resized copy is kept.
                    image.recycle();
                    image = emo;
                    emotionCache.put(text, image);
                }
            }
        }
        return image;
    }

    public static List<HashMap<String,Object>> emotions(Context ctx) {
        ensureResources(ctx);
        List<HashMap<String,Object>> emotions = new ArrayList<HashMap<String,Object>>();
        for(String text : emotionResources.keySet()) {
            HashMap<String, Object> emo = new HashMap<String, Object>();
            emo.put("image", ctx.getResources().getIdentifier(emotionResources.get(text), "drawable", ctx.getPackageName()));
            emo.put("text", text);
            emotions.add(emo);
        }
        return emotions;
    }

    public static SpannableStringBuilder parseForEdit(Context ctx, CharSequence cs) {
        ensureResources(ctx);
        SpannableStringBuilder ss = new SpannableStringBuilder(cs);
        Matcher m = (Pattern.compile(pattern_rule)).matcher(cs);
        while(m.find()) {
            int start = m.start();
            int end = m.end();
            String text = m.group();
            if (text.startsWith("@")) {
                AtSpan s = new AtSpan(text);
                ss.setSpan(s, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                Bitmap face = getImage(ctx, text);
                if (face != null) {
                    ImageSpan is = new ImageSpan(ctx, face, ImageSpan.ALIGN_BOTTOM);
                    ss.setSpan(is, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        return ss;
    }

    /**
     * Only the first gotoAct tag is handled. The tag may contain only word characters, CJK,
     * spaces, quotes, '=' and '>'. For example, <gotoAct class='X' id='7'>more</gotoAct> matches,
     * "more" replaces the tag, and "more" gets a GotoActSpan.
     */
    public static SpannableString parse(Context ctx, CharSequence cs) {
        // 如果是跳转协议，需要筛出跳转协议文字.
        Matcher matcher = pattern_goto_act.matcher(cs);
        String content = null;
        if(matcher.find()){
            content = matcher.group();
        }
        HashMap<String, String > map = null ;
        // 判断是否是跳转协议.
        if (content != null && !content.equals("")){
            try {
                // Single quotes become double quotes so the pull parser reads the attributes.
                String xml = content.replace("'", "\"");
                Logger.v("subString --->" + xml);

                // Android's default charset is UTF-8, which matches the encoding given to the
                // parser.
                map = parser(new ByteArrayInputStream(xml.getBytes()));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (map == null) {
                pattern = Pattern.compile(pattern_rule);
            } else {
                // 用显示文字替换原跳转协议字符串.
                specialString = map.get("display");
                // The cast requires cs to be a String whenever a tag is present. The display text
                // goes into the regex unescaped, so it is matched as a pattern, not as literal
                // text.
                cs =((String) cs).replace(content, specialString);
                // 匹配规则加上跳转协议的分析规则.
                pattern = Pattern.compile(pattern_rule + "|(" + specialString +")");
            }
        }else {
            pattern = Pattern.compile(pattern_rule);
        }
        ensureResources(ctx);
        SpannableString ss = new SpannableString(cs);
        Matcher m = pattern.matcher(cs);
        while(m.find()) {
            int start = m.start();
            int end = m.end();
            String text = m.group();
            if (text.startsWith("@")) {
                AtSpan s = new AtSpan(text);
                // Exclusive spans do not grow, since this output is for display.
                ss.setSpan(s, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if(text.startsWith("#")) {
                TopicSpan s = new TopicSpan(text);
                ss.setSpan(s, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(specialString!= null && text.startsWith(specialString)){
                GotoActSpan s = new GotoActSpan(map);
                ss.setSpan(s, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Cleared after the first link, so later occurrences of the same text go to the
                // emoticon lookup.
                specialString = null;
            }else {
                Bitmap face = getImage(ctx, text);
                if (face != null) {
                    ImageSpan is = new ImageSpan(ctx, face, ImageSpan.ALIGN_BOTTOM);
                    ss.setSpan(is, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ss;
    }

    // 解析跳转信息.
    private static HashMap<String, String > parser(InputStream inputStream) throws XmlPullParserException, IOException {
        HashMap<String, String >map = new HashMap<String, String >();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT){
            switch (event){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("gotoAct".equals(parser.getName())) {
                        map.put("id", parser.getAttributeValue(null, "id"));
                        map.put("class", parser.getAttributeValue(null, "class"));
                        map.put("name", parser.getAttributeValue(null, "name"));
                        map.put("ypid", parser.getAttributeValue(null, "ypid"));

                    }
                    // display is set for every start tag, so the last tag's text wins. nextText
                    // throws if the tag contains child elements.
                    map.put("display",parser.nextText());
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:break;
            }
            event = parser.next();
        }
        return map;
    }
}

/*
 * Builds a map from course number to the words in that course, then looks up a word's phonetic
 * text in it. The constructor reads a course JSON string from shared preferences, or uses a
 * built-in string if none is stored. It parses each course's word-to-meaning pairs into
 * AllCourseBean objects. Each list is stored under the number left after removing "course" from
 * the course key. getWordPhoneticsymbol(ClassDay, Word) then searches only that one course's list.
 */
package com.dalvetro.jimmyenglish.utils;

import android.content.Context;

import com.dalvetro.jimmyenglish.expandlistview.AllCourseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneticSymbolUtils {
    Context context;
    /**
     * The key is the course number as a string, e.g. "3" for course3. Only the constructor fills
     * this map, so every lookup on an instance sees the data parsed at construction.
     */
    private Map<String, ArrayList<AllCourseBean>> datas = new HashMap<String, ArrayList<AllCourseBean>>();

    public PhoneticSymbolUtils(Context context) {
        this.context = context;

        // The built-in data is a top-level object whose "wordList" maps the keys course1 to
        // course13 to objects of English word and Chinese meaning. Every value in it is a plain
        // string, so beans built from it have empty phonetic fields.
        String preJson = "{\"code\":\"2046\",\"wordList\":{\"course1\":{\"dog\":\"狗\",\"cat\":\"猫\",\"snake\":\"蛇\",\"duck\":\"鸭子\",\"fish\":\"鱼\",\"bird\":\"鸟\",\"rabbit\":\"兔子\",\"frog\":\"青蛙\",\"rat\":\"老鼠\",\"pig\":\"猪\"},\"course2\":{\"apple\":\"苹果\",\"pear\":\"梨\",\"banana\":\"香蕉\",\"strawberry\":\"草莓\",\"watermelon\":\"西瓜\",\"mango\":\"芒果\",\"peach\":\"桃子\",\"lemon\":\"柠檬\",\"orange\":\"橙子\",\"grape\":\"葡萄\"},\"course3\":{\"family\":\"家庭\",\"father\":\"父亲\",\"mother\":\"母亲\",\"grandfather\":\"爷爷\",\"grandmother\":\"奶奶\",\"brother\":\"兄弟\",\"sister\":\"姐妹\",\"baby\":\"婴儿\",\"uncle\":\"叔叔\",\"aunt\":\"阿姨\"},\"course4\":{\"eat\":\"吃\",\"drink\":\"喝\",\"draw\":\"画\",\"read\":\"阅读\",\"stand\":\"站立\",\"crawl\":\"爬行\",\"touch\":\"触摸\",\"clap\":\"鼓掌\",\"bite\":\"咬\",\"throw\":\"扔\"},\"course5\":{\"school\":\"学校\",\"desk\":\"书桌\",\"chair\":\"椅子\",\"chalk\":\"粉笔\",\"blackboard\":\"黑板\",\"classroom\":\"教室\",\"teacher\":\"老师\",\"classmate\":\"同学\",\"go to school\":\"上学\",\"leave school\":\"放学\"},\"course6\":{\"ink\":\"墨水\",\"book\":\"书\",\"ruler\":\"尺子\",\"pen\":\"笔\",\"pencil\":\"铅笔\",\"eraser\":\"橡皮擦\",\"crayon\":\"蜡笔\",\"notebook\":\"笔记本\",\"marker\":\"记号笔\",\"pencil case\":\"铅笔盒\"},\"course7\":{\"walk\":\"步行\",\"run\":\"跑步\",\"look\":\"看\",\"listen\":\"听\",\"sit down\":\"坐下来\",\"stand up\":\"站起来\",\"come\":\"来\",\"go\":\"去\",\"home\":\"家\",\"go home\":\"回家\"},\"course8\":{\"arm\":\"手臂\",\"ear\":\"耳朵\",\"face\":\"脸\",\"knee\":\"膝盖\",\"mouth\":\"嘴巴\",\"nose\":\"鼻子\",\"hand\":\"手\",\"eye\":\"眼睛\",\"foot\":\"脚\",\"hair\":\"头发\"},\"course9\":{\"number\":\"数字\",\"zero\":\"零\",\"one\":\"一\",\"two\":\"二\",\"three\":\"三\",\"four\":\"四\",\"a dog\":\"一只狗\",\"an apple\":\"一个苹果\",\"two pears\":\"两个梨\",\"three books\":\"三本书\"},\"course10\":{\"a day\":\"一天\",\"a week\":\"一个星期\",\"a month\":\"一个月\",\"year\":\"年\",\"five\":\"五\",\"six\":\"六\",\"seven\":\"七\",\"eight\":\"八\",\"nine\":\"九\",\"ten\":\"十\"},\"course11\":{\"child\":\"小孩\",\"parent\":\"父母\",\"grandparent\":\"祖父母\",\"man\":\"男人\",\"woman\":\"女人\",\"boy\":\"男孩\",\"girl\":\"女孩\",\"friend\":\"朋友\",\"male\":\"男性\",\"female\":\"女性\"},\"course12\":{\"color\":\"彩色\",\"black\":\"黑色\",\"white\":\"白色\",\"red\":\"红色\",\"blue\":\"蓝色\",\"green\":\"绿色\",\"gray\":\"灰色\",\"yellow\":\"黄色\",\"pink\":\"粉红色\",\"orange\":\"橙色\"},\"course13\":{\"toy\":\"玩具\",\"ball\":\"球\",\"doll\":\"洋娃娃\",\"balloon\":\"气球\",\"kite\":\"风筝\",\"puzzle\":\"拼图\",\"robot\":\"机器人\",\"yoyo\":\"溜溜球\",\"magic cube\":\"魔方\",\"skateboard\":\"滑板\"}}}\n";
        // JSON stored under "AllCourseJson" is used instead of the built-in string when present.
        // It needs the same shape, or parsing fails below.
        String json=SharedPrefsStrListUtil.getStringValue(context,"AllCourseJson",preJson);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // wordList is fetched as a string and parsed again as its own object. If "wordList" is
            // missing, a JSONException is thrown and datas stays empty.
            String wordList = jsonObject.getString("wordList");
            JSONObject jo_All_wordList = new JSONObject(wordList);
            JSONArray ja_course = jo_All_wordList.names();
            datas.clear();
            //遍历课程
            for (int i = 0; i < ja_course.length(); i++) {
                //课程名称
                String CourseName = (String) ja_course.getString(i);
                //课程内单词
                ArrayList<AllCourseBean> arrayList = new ArrayList<>();
                // Each course value is likewise re-read from its string form into hostObject.
                String course_list = jo_All_wordList.getString(CourseName);

                JSONObject hostObject = new JSONObject(course_list);
                Iterator sIterator = hostObject.keys();
                while (sIterator.hasNext()) {
                    String key = (String) sIterator.next();
                    String value = hostObject.getString(key);
                    System.out.println("key: " + key + ",value" + value);

                    // Each word's value is read as its own JSON object holding "ch", "en" and
                    // "us". A plain string value is taken as the meaning, with no phonetics.
                    JSONObject jo = hostObject.optJSONObject(key);
                    // put returns the same object, so jo becomes {"ch": value}. optString then
                    // yields "" for the absent "en" and "us".
                    if (jo == null) jo = new JSONObject().put("ch", value);
                    String ch = jo.optString("ch");
                    String en = jo.optString("en");
                    String us = jo.optString("us");

                    AllCourseBean ab = new AllCourseBean();
                    ab.setWord(key);
                    ab.setMean(ch);
                    ab.setEnPS(en);
                    ab.setUsPS(us);

                    arrayList.add(ab);
                }
                // Removes each "course" in the key, so "course12" is stored under "12". A key
                // without that text is stored unchanged.
                String re_CourseName = CourseName.replace("course", "");
                datas.put(re_CourseName, arrayList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getWordPhoneticsymbol(String Word) {

        String ps = "";
        return ps;
    }
    /**
     * Returns the US phonetic text of the first bean in course ClassDay whose word equals Word
     * exactly, case included. It returns "" if the course or the word is absent. Example: ClassDay
     * "1" and Word "dog" find course1's dog bean and return its usPS, which is "" for the built-in
     * data.
     */
    public String getWordPhoneticsymbol(String ClassDay, String Word) {
        String ps = "";
        // "" + ClassDay turns the argument into the map key. A null ClassDay becomes "null", which
        // matches no course.
        ArrayList<AllCourseBean> aa = datas.get("" + ClassDay);
        if (aa != null && aa.size() > 0) {
            for (int i = 0; i < aa.size(); i++) {
                AllCourseBean ab = aa.get(i);
                // Word is the receiver of equals, so it must be non-null whenever the course has
                // words.
                if (Word.equals(ab.getWord())) {
                    ps = ab.getUsPS();
                    break;
                }
            }
        }
        return ps;
    }
}

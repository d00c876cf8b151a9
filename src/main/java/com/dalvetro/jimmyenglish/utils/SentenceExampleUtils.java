/*
 * Maps a course number and a word to one example sentence and copies the entry's English text,
 * Chinese text, audio and image file names, plus the course's archive url, into a
 * SentenceExampleBean. Each call first refreshes the static exampleJson from the stored
 * "ExampleSentence" value and then parses the data in two stages. It parses the outer object,
 * reads "juzi" as text, parses that text again, picks the "course" plus number object and finally
 * the word object inside it. Nothing parsed is kept between calls, so every lookup parses the
 * whole data set twice. A JSONException at any lookup step is printed and logged, and the caller
 * still receives a bean whose fields were not filled in.
 */
package com.dalvetro.jimmyenglish.utils;

import android.content.Context;

import com.dalvetro.jimmyenglish.Bean.SentenceExampleBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the example sentence for one word of one course. The data is an outer object with a
 * "juzi" field whose value is JSON, as a string or a nested object. Inside it, keys of the form "course" plus a
 * number each hold a "url" and one object per word, and each word object has "en", "ch",
 * "enAudio", "cnAudio" and "img".
 */
public class SentenceExampleUtils {

    // Built-in sentence data, replaced by the value stored under "ExampleSentence" when present
    static String exampleJson = "{\n" +
            "\tcode: \"2090\",\n" +
            "\tjuzi: {\n" +
            "\t\"course1\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-001.zip\",\n" +
            "\t\t\"dog\": {\n" +
            "\t\t\t\"en\": \"This is a dog.\",\n" +
            "\t\t\t\"ch\": \"这是一条狗。\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"cat\": {\n" +
            "\t\t\t\"en\": \"This is a cat.\",\n" +
            "\t\t\t\"ch\": \"这是一只黑猫。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"snake\": {\n" +
            "\t\t\t\"en\": \"This is a snake.\",\n" +
            "\t\t\t\"ch\": \"这是一条蛇.\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"duck\": {\n" +
            "\t\t\t\"en\": \"That is a duck\",\n" +
            "\t\t\t\"ch\": \"那是一只鸭子\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"fish\": {\n" +
            "\t\t\t\"en\": \"That is a fish.\",\n" +
            "\t\t\t\"ch\": \"那是一条鱼。\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"bird\": {\n" +
            "\t\t\t\"en\": \"That is a bird\",\n" +
            "\t\t\t\"ch\": \"那是一只鸟\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"rabbit\": {\n" +
            "\t\t\t\"en\": \"That is a rabbit.\",\n" +
            "\t\t\t\"ch\": \"那是一只兔子。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"frog\": {\n" +
            "\t\t\t\"en\": \"It is a frog.\",\n" +
            "\t\t\t\"ch\": \"它是一只青蛙\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"rat\": {\n" +
            "\t\t\t\"en\": \"It is a rat.\",\n" +
            "\t\t\t\"ch\": \"它是一只老鼠。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"polar bear\": {\n" +
            "\t\t\t\"en\": \"It is a polar bear.\",\n" +
            "\t\t\t\"ch\": \"它是一只北极熊.\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"course2\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-002.zip\",\n" +
            "\t\t\"apple\": {\n" +
            "\t\t\t\"en\": \"This is an apple.\",\n" +
            "\t\t\t\"ch\": \"这是一个苹果。\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"pear\": {\n" +
            "\t\t\t\"en\": \"This is a pear.\",\n" +
            "\t\t\t\"ch\": \"这是一个梨。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"banana\": {\n" +
            "\t\t\t\"en\": \"This is a banana.\",\n" +
            "\t\t\t\"ch\": \"这是一根香蕉。\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"strawberry\": {\n" +
            "\t\t\t\"en\": \"I like strawberry.\",\n" +
            "\t\t\t\"ch\": \"我喜欢草莓。\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"watermelon\": {\n" +
            "\t\t\t\"en\": \"I like watermelon.\",\n" +
            "\t\t\t\"ch\": \"我喜欢西瓜。\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"mango\": {\n" +
            "\t\t\t\"en\": \"I like mango.\",\n" +
            "\t\t\t\"ch\": \"我喜欢芒果。\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"peach\": {\n" +
            "\t\t\t\"en\": \"I like peach.\",\n" +
            "\t\t\t\"ch\": \"我喜欢桃子。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"lemon\": {\n" +
            "\t\t\t\"en\": \"I have a lemon.\",\n" +
            "\t\t\t\"ch\": \"我有一个柠檬。\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"orange\": {\n" +
            "\t\t\t\"en\": \"I have an orange.\",\n" +
            "\t\t\t\"ch\": \"我有一个橙子。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"coconut\": {\n" +
            "\t\t\t\"en\": \"I have a coconut.\",\n" +
            "\t\t\t\"ch\": \"我有一个椰子。\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"course3\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-003.zip\",\n" +
            "\t\t\"family\": {\n" +
            "\t\t\t\"en\": \"I love my family.\",\n" +
            "\t\t\t\"ch\": \"我爱我的家庭。\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"father\": {\n" +
            "\t\t\t\"en\": \"I love my father\",\n" +
            "\t\t\t\"ch\": \"我爱我的父亲。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"mother\": {\n" +
            "\t\t\t\"en\": \"I love my mother.\",\n" +
            "\t\t\t\"ch\": \"我爱我的母亲。\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"grandfather\": {\n" +
            "\t\t\t\"en\": \"He is my grandfather.\",\n" +
            "\t\t\t\"ch\": \"他是我的爷爷。\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"grandmother\": {\n" +
            "\t\t\t\"en\": \"She is my grandmother.\",\n" +
            "\t\t\t\"ch\": \"她是我的奶奶。\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"brother\": {\n" +
            "\t\t\t\"en\": \"He is my brother.\",\n" +
            "\t\t\t\"ch\": \"他是我的哥哥。\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"sister\": {\n" +
            "\t\t\t\"en\": \"She is my sister.\",\n" +
            "\t\t\t\"ch\": \"她是我的姐姐。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"baby\": {\n" +
            "\t\t\t\"en\": \"I am a baby.\",\n" +
            "\t\t\t\"ch\": \"我是一个宝宝。\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"uncle\": {\n" +
            "\t\t\t\"en\": \"I am your uncle.\",\n" +
            "\t\t\t\"ch\": \"我是你的叔叔。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"aunt\": {\n" +
            "\t\t\t\"en\": \"I am your aunt.\",\n" +
            "\t\t\t\"ch\": \"我是你的阿姨。\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"course4\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-004.zip\",\n" +
            "\t\t\"eat\": {\n" +
            "\t\t\t\"en\": \"I eat apples.\",\n" +
            "\t\t\t\"ch\": \"我吃苹果。\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"drink\": {\n" +
            "\t\t\t\"en\": \"I drink water.\",\n" +
            "\t\t\t\"ch\": \"我喝水。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"draw\": {\n" +
            "\t\t\t\"en\": \"I draw a picture.\",\n" +
            "\t\t\t\"ch\": \"我画一幅画。\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"read\": {\n" +
            "\t\t\t\"en\": \"I read a book.\",\n" +
            "\t\t\t\"ch\": \"我读一本书。\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"stand\": {\n" +
            "\t\t\t\"en\": \"Stand up.\",\n" +
            "\t\t\t\"ch\": \"起立\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"crawl\": {\n" +
            "\t\t\t\"en\": \"I can crawl.\",\n" +
            "\t\t\t\"ch\": \"我会爬。\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"touch\": {\n" +
            "\t\t\t\"en\": \"I can touch it.\",\n" +
            "\t\t\t\"ch\": \"我能摸到它。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"clap\": {\n" +
            "\t\t\t\"en\": \"I clap my hands.\",\n" +
            "\t\t\t\"ch\": \"我拍拍我的手。\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"bite\": {\n" +
            "\t\t\t\"en\": \"The dog don't bite.\",\n" +
            "\t\t\t\"ch\": \"这条狗不咬人。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"throw\": {\n" +
            "\t\t\t\"en\": \"Don't throw it!\",\n" +
            "\t\t\t\"ch\": \"不要扔它。\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"course5\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-005.zip\",\n" +
            "\t\t\"school\": {\n" +
            "\t\t\t\"en\": \"I go to school in the morning\",\n" +
            "\t\t\t\"ch\": \"我早上上学。\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"desk\": {\n" +
            "\t\t\t\"en\": \"The book on the desk.\",\n" +
            "\t\t\t\"ch\": \"书在桌子上。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"chair\": {\n" +
            "\t\t\t\"en\": \"The book on the chair.\",\n" +
            "\t\t\t\"ch\": \"书在椅子上。\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"chalk\": {\n" +
            "\t\t\t\"en\": \"The chalk is white.\",\n" +
            "\t\t\t\"ch\": \"粉笔是白色的。\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"blackboard\": {\n" +
            "\t\t\t\"en\": \"That is a blackboard.\",\n" +
            "\t\t\t\"ch\": \"那是一块黑板。\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"classroom\": {\n" +
            "\t\t\t\"en\": \"This is my classroom.\",\n" +
            "\t\t\t\"ch\": \"这是我的教室。\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"teacher\": {\n" +
            "\t\t\t\"en\": \"This is my teacher.\",\n" +
            "\t\t\t\"ch\": \"这是我的老师。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"classmate\": {\n" +
            "\t\t\t\"en\": \"He is my classmate.\",\n" +
            "\t\t\t\"ch\": \"他是我的同学。\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"go to school\": {\n" +
            "\t\t\t\"en\": \"Let's go to school together.\",\n" +
            "\t\t\t\"ch\": \"我们一起去上学吧。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"leave school\": {\n" +
            "\t\t\t\"en\": \"I leave school at afternoon\",\n" +
            "\t\t\t\"ch\": \"我下午放学\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"course6\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-006.zip\",\n" +
            "\t\t\"ink\": {\n" +
            "\t\t\t\"en\": \"The ink is black.\",\n" +
            "\t\t\t\"ch\": \"这瓶墨水是黑色的。\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"book\": {\n" +
            "\t\t\t\"en\": \"Open your book.\",\n" +
            "\t\t\t\"ch\": \"打开你的书本。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"ruler\": {\n" +
            "\t\t\t\"en\": \"I have a ruler.\",\n" +
            "\t\t\t\"ch\": \"我有一把尺子。\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"pen\": {\n" +
            "\t\t\t\"en\": \"I have a pen.\",\n" +
            "\t\t\t\"ch\": \"我有一支笔。\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"pencil\": {\n" +
            "\t\t\t\"en\": \"I have a pencil.\",\n" +
            "\t\t\t\"ch\": \"我有一支铅笔。\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"eraser\": {\n" +
            "\t\t\t\"en\": \"This is my eraser.\",\n" +
            "\t\t\t\"ch\": \"这是我的橡皮擦\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"crayon\": {\n" +
            "\t\t\t\"en\": \"This is my crayon.\",\n" +
            "\t\t\t\"ch\": \"这是我的蜡笔。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"notebook\": {\n" +
            "\t\t\t\"en\": \"This is my notebook.\",\n" +
            "\t\t\t\"ch\": \"这是我的笔记本。\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"marker\": {\n" +
            "\t\t\t\"en\": \"The marker is blue.\",\n" +
            "\t\t\t\"ch\": \"这支记号笔是蓝色的。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"pencil case\": {\n" +
            "\t\t\t\"en\": \"Open your pencil case.\",\n" +
            "\t\t\t\"ch\": \"打开你的铅笔盒。\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"course7\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-007.zip\",\n" +
            "\t\t\"walk\": {\n" +
            "\t\t\t\"en\": \"They can walk.\",\n" +
            "\t\t\t\"ch\": \"他们会走路。\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"run\": {\n" +
            "\t\t\t\"en\": \"They can run.\",\n" +
            "\t\t\t\"ch\": \"他们会跑。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"look\": {\n" +
            "\t\t\t\"en\": \"You look at me.\",\n" +
            "\t\t\t\"ch\": \"你看着我。\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"listen\": {\n" +
            "\t\t\t\"en\": \"You listen to me.\",\n" +
            "\t\t\t\"ch\": \"你听我说。\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"sit down\": {\n" +
            "\t\t\t\"en\": \"Sit down please.\",\n" +
            "\t\t\t\"ch\": \"请坐下。\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"stand up\": {\n" +
            "\t\t\t\"en\": \"Stand up please.\",\n" +
            "\t\t\t\"ch\": \"请站起来。\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"come\": {\n" +
            "\t\t\t\"en\": \"Come in please.\",\n" +
            "\t\t\t\"ch\": \"请进来。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"go\": {\n" +
            "\t\t\t\"en\": \"Let's go!\",\n" +
            "\t\t\t\"ch\": \"我们走吧！\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"home\": {\n" +
            "\t\t\t\"en\": \"This is my home.\",\n" +
            "\t\t\t\"ch\": \"这是我的家。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"go home\": {\n" +
            "\t\t\t\"en\": \"Let's go home.\",\n" +
            "\t\t\t\"ch\": \"我们回家吧。\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"course8\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-008.zip\",\n" +
            "\t\t\"arm\": {\n" +
            "\t\t\t\"en\": \"This is the arm.\",\n" +
            "\t\t\t\"ch\": \"这是手臂。\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"ear\": {\n" +
            "\t\t\t\"en\": \"Touch your ear.\",\n" +
            "\t\t\t\"ch\": \"摸摸你的耳朵。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"face\": {\n" +
            "\t\t\t\"en\": \"Touch your face.\",\n" +
            "\t\t\t\"ch\": \"摸摸你的脸。\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"knee\": {\n" +
            "\t\t\t\"en\": \"This is the knee.\",\n" +
            "\t\t\t\"ch\": \"这是膝盖。\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"mouth\": {\n" +
            "\t\t\t\"en\": \"Open your mouth.\",\n" +
            "\t\t\t\"ch\": \"张开你的嘴巴。\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"nose\": {\n" +
            "\t\t\t\"en\": \"Touch your nose.\",\n" +
            "\t\t\t\"ch\": \"摸摸你的鼻子。\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"hand\": {\n" +
            "\t\t\t\"en\": \"Clap your hands.\",\n" +
            "\t\t\t\"ch\": \"拍拍你的手。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"eye\": {\n" +
            "\t\t\t\"en\": \"Close your eyes.\",\n" +
            "\t\t\t\"ch\": \"闭上你的眼睛。\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"foot\": {\n" +
            "\t\t\t\"en\": \"This is the foot.\",\n" +
            "\t\t\t\"ch\": \"这是脚。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"hair\": {\n" +
            "\t\t\t\"en\": \"My hair is black.\",\n" +
            "\t\t\t\"ch\": \"我的头发是黑色的。\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"course9\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-009.zip\",\n" +
            "\t\t\"number\": {\n" +
            "\t\t\t\"en\": \"What's your number?\",\n" +
            "\t\t\t\"ch\": \"你是多少号？\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"zero\": {\n" +
            "\t\t\t\"en\": \"I am zero.\",\n" +
            "\t\t\t\"ch\": \"我是零号。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"one\": {\n" +
            "\t\t\t\"en\": \"I am number one.\",\n" +
            "\t\t\t\"ch\": \"我是一号。\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"two\": {\n" +
            "\t\t\t\"en\": \"I am number two.\",\n" +
            "\t\t\t\"ch\": \"我是二号。\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"three\": {\n" +
            "\t\t\t\"en\": \"I am three years old.\",\n" +
            "\t\t\t\"ch\": \"我三岁。\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"four\": {\n" +
            "\t\t\t\"en\": \"I am four years old.\",\n" +
            "\t\t\t\"ch\": \"我四岁。\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"a dog\": {\n" +
            "\t\t\t\"en\": \"What is it? It's a dog.\",\n" +
            "\t\t\t\"ch\": \"它是什么？它是一只狗。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"an apple\": {\n" +
            "\t\t\t\"en\": \"What is it? It's an apple.\",\n" +
            "\t\t\t\"ch\": \"它是什么？它是一个苹果。\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"two pears\": {\n" +
            "\t\t\t\"en\": \"I have two pears.\",\n" +
            "\t\t\t\"ch\": \"我有两个梨。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"three books\": {\n" +
            "\t\t\t\"en\": \"I have three books.\",\n" +
            "\t\t\t\"ch\": \"我有三本书。\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"course10\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-010.zip\",\n" +
            "\t\t\"a day\": {\n" +
            "\t\t\t\"en\": \"Have a good day.\",\n" +
            "\t\t\t\"ch\": \"祝您今天过得愉快。\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"a week\": {\n" +
            "\t\t\t\"en\": \"There are seven days in a week.\",\n" +
            "\t\t\t\"ch\": \"一个星期有7天。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"a month\": {\n" +
            "\t\t\t\"en\": \"There are four weeks in a month.\",\n" +
            "\t\t\t\"ch\": \"一个月有4个星期。\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"year\": {\n" +
            "\t\t\t\"en\": \"There are twelve month in a year.\",\n" +
            "\t\t\t\"ch\": \"一年有12个月。\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"five\": {\n" +
            "\t\t\t\"en\": \"It's five o'clock.\",\n" +
            "\t\t\t\"ch\": \"现在是5点钟。\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"six\": {\n" +
            "\t\t\t\"en\": \"It's six o'clock.\",\n" +
            "\t\t\t\"ch\": \"现在是6点钟。\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"seven\": {\n" +
            "\t\t\t\"en\": \"It's seven o'clock.\",\n" +
            "\t\t\t\"ch\": \"现在是7点钟。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"eight\": {\n" +
            "\t\t\t\"en\": \"I am eight years old.\",\n" +
            "\t\t\t\"ch\": \"我八岁。\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"nine\": {\n" +
            "\t\t\t\"en\": \"I am nine years old.\",\n" +
            "\t\t\t\"ch\": \"我九岁。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"ten\": {\n" +
            "\t\t\t\"en\": \"I am ten years old.\",\n" +
            "\t\t\t\"ch\": \"我十岁。\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"course11\": {\n" +
            "\t\t\"url\": \"http://assets.example/juzi-011.zip\",\n" +
            "\t\t\"child\": {\n" +
            "\t\t\t\"en\": \"I am a child.\",\n" +
            "\t\t\t\"ch\": \"我是个小孩。\",\n" +
            "\t\t\t\"enAudio\": \"1-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"1-cn.mp3\",\n" +
            "\t\t\t\"img\": \"1.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"parent\": {\n" +
            "\t\t\t\"en\": \"I love my parent.\",\n" +
            "\t\t\t\"ch\": \"我爱我的父母。\",\n" +
            "\t\t\t\"enAudio\": \"2-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"2-cn.mp3\",\n" +
            "\t\t\t\"img\": \"2.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"grandparent\": {\n" +
            "\t\t\t\"en\": \"I love my grandparent.\",\n" +
            "\t\t\t\"ch\": \"我爱我的祖父母。\",\n" +
            "\t\t\t\"enAudio\": \"3-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"3-cn.mp3\",\n" +
            "\t\t\t\"img\": \"3.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"man\": {\n" +
            "\t\t\t\"en\": \"Who's that man?\",\n" +
            "\t\t\t\"ch\": \"那个男人是谁？\",\n" +
            "\t\t\t\"enAudio\": \"4-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"4-cn.mp3\",\n" +
            "\t\t\t\"img\": \"4.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"woman\": {\n" +
            "\t\t\t\"en\": \"Who's that woman?\",\n" +
            "\t\t\t\"ch\": \"那个女人是谁？\",\n" +
            "\t\t\t\"enAudio\": \"5-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"5-cn.mp3\",\n" +
            "\t\t\t\"img\": \"5.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"boy\": {\n" +
            "\t\t\t\"en\": \"I am a boy.\",\n" +
            "\t\t\t\"ch\": \"我是一名男孩。\",\n" +
            "\t\t\t\"enAudio\": \"6-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"6-cn.mp3\",\n" +
            "\t\t\t\"img\": \"6.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"girl\": {\n" +
            "\t\t\t\"en\": \"I am a girl.\",\n" +
            "\t\t\t\"ch\": \"我是一名女孩。\",\n" +
            "\t\t\t\"enAudio\": \"7-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"7-cn.mp3\",\n" +
            "\t\t\t\"img\": \"7.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"friend\": {\n" +
            "\t\t\t\"en\": \"He is my friend.\",\n" +
            "\t\t\t\"ch\": \"他是我的朋友。\",\n" +
            "\t\t\t\"enAudio\": \"8-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"8-cn.mp3\",\n" +
            "\t\t\t\"img\": \"8.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"male\": {\n" +
            "\t\t\t\"en\": \"That is a male dog.\",\n" +
            "\t\t\t\"ch\": \"那是一只公狗。\",\n" +
            "\t\t\t\"enAudio\": \"9-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"9-cn.mp3\",\n" +
            "\t\t\t\"img\": \"9.jpg\"\n" +
            "\t\t},\n" +
            "\t\t\"female\": {\n" +
            "\t\t\t\"en\": \"That is a female cat.\",\n" +
            "\t\t\t\"ch\": \"那是一只母猫。\",\n" +
            "\t\t\t\"enAudio\": \"10-en.mp3\",\n" +
            "\t\t\t\"cnAudio\": \"10-cn.mp3\",\n" +
            "\t\t\t\"img\": \"10.jpg\"\n" +
            "\t\t}\n" +
            "\t}\n" +
            "}\n" +
            "\n" +
            "}";

    /**
     * Returns the bean for word in course and never returns null, because the bean is created
     * before parsing and returned on both the success path and the JSONException path. The context
     * c is used only for the stored-value lookup. The course argument is the text appended to
     * "course", such as "3". Runtime exceptions other than JSONException are not caught here and
     * reach the caller. Example on the built-in data: course "2" with word "pear" selects
     * "course2", then "pear", and yields en "This is a pear.", enAudio "2-en.mp3" and img "2.jpg".
     */
    public static SentenceExampleBean getExampleBean(Context c,String course,String word){
        // The result is written back into the static field, so the rest of this call works from
        // it. Later calls also pass that result, not the built-in text, as the fallback argument.
        // The field is overwritten on every call, even when the stored value has not changed.
        // Because the field is static, every caller in the process sees whatever text the most
        // recent call loaded.
        exampleJson=SharedPrefsStrListUtil.getStringValue(c,"ExampleSentence",exampleJson);
        // Created outside the try, so a value exists to return on every path. The caller cannot
        // tell from the reference alone whether the lookup worked, only from what the fields hold.
        SentenceExampleBean seb=new SentenceExampleBean();
        // Only JSONException is handled. The block covers the parsing and lookup steps that can
        // raise it, and also the setters and the success log, which then run only when every
        // lookup succeeded.
        try {
            // Holds the selected course object, which is read twice: once to find the word entry
            // and once for the course-level "url".
            JSONObject joExample;
            // Receives the "juzi" value as JSON text, whichever form that value had in the outer
            // object, so the next parse can treat both forms the same way.
            String sJuzi;
            // Parses the whole text and extracts "juzi". Android's org.json accepts unquoted names
            // such as code and juzi, which the built-in text uses. getString throws if "juzi" is
            // absent or null. When the value is a nested object, getString returns that object
            // rendered back to JSON text, which is why a second parse follows. If the outer text
            // does not parse at all, the exception ends the method here with an unfilled bean.
            sJuzi=new JSONObject(exampleJson).getString("juzi");
            // The second parse turns the juzi text back into an object. If juzi holds a string
            // that is not a JSON object, this throws. Plain text or an array both give an unfilled
            // bean.
            JSONObject joJuzi=new JSONObject(sJuzi);
            // The key is built by plain concatenation, so course must match the digits in the keys
            // exactly. "3" gives "course3", but "03" gives "course03" and a null course gives
            // "coursenull", and neither key exists, so getJSONObject throws. The built-in data has
            // course1 to course11 with ten words each, so "12" fails here. A word is found only in
            // the course passed in: "stand" exists in course4, but course7 holds "stand up", so
            // asking course7 for "stand" fails at the next lookup.
            joExample=joJuzi.getJSONObject("course"+course);
            // word must be an exact, case-sensitive key of the course whose value is an object,
            // spaces included ("polar bear", "go home"). Otherwise getJSONObject throws, and the
            // method returns a bean with nothing set.
            JSONObject joWord=joExample.getJSONObject(word);
            // A JSONException can only come from the four parsing and lookup steps above. From
            // here on only opt* calls run, which do not throw it. So either all six fields get set
            // or none do. The url belongs to the course, not the word, so every word of a course
            // gets the same url. Word entries share one object with "url", so no word can be
            // looked up under that name.
            seb.setUrl(joExample.optString("url"));
            // optString returns "" when the key is missing, so a word object without "en" still
            // produces a filled bean, with an empty en. Numeric or boolean values come back in
            // their text form instead of causing a failure.
            seb.setEn(joWord.optString("en"));
            // Same rule as en: a missing "ch" gives "", not a failure. For course "1" and word
            // "dog" on the built-in data this is "这是一条狗。".
            seb.setCh(joWord.optString("ch"));
            // In the built-in data this is only a file name, "N-en.mp3", where N is the word's
            // position 1 to 10 within its course. The same names therefore recur in every course:
            // dog in course1 and apple in course2 both give "1-en.mp3". The file name alone does
            // not say which course it came from; the url set above is the only field in the bean
            // that does.
            seb.setEnAudio(joWord.optString("enAudio"));
            // Follows the same "N-cn.mp3" pattern as enAudio, so it shares the same limit: names
            // repeat from course to course and only the url tells the courses apart.
            seb.setCnAudio(joWord.optString("cnAudio"));
            // Built-in values are "N.jpg" with the same N as the audio names. For course "9" and
            // word "three books", all three media names carry 10: "10-en.mp3", "10-cn.mp3" and
            // "10.jpg".
            seb.setImg(joWord.optString("img"));
            // Reached only when every lookup succeeded. The six values are joined with no
            // separators, so they run together in the log. For course "1" and word "dog", the text
            // ends with "1-en.mp31-cn.mp31.jpg", and the url runs straight into "This is a dog.".
            LogUtils.i("解析出例句数据"+seb.getUrl()+seb.getEn()+seb.getCh()+seb.getEnAudio()+seb.getCnAudio()+seb.getImg());
        } catch (JSONException e) {
            // Prints the stack trace to standard error. The caller receives no signal, and
            // execution continues to the return below.
            e.printStackTrace();
            // e.toString() already includes the message, so the message appears twice in this log
            // line. Together with the printed trace, this log is the only record of which step
            // failed, for example a missing course key or a word not found in that course.
            LogUtils.i("解析例句数据出现问题"+e.toString()+"..."+e.getMessage());
        }
        // The same object is returned on both paths. A caller that needs to know whether the word
        // was found must inspect the fields. A found entry can still hold "" in any field its JSON
        // lacks, so an empty field alone does not mean the lookup failed.
        return seb;
    }
}

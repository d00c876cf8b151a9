/*
 * Static helpers that produce random picks for spelling and sentence exercises. randomCommon and
 * randomArray each return distinct integers from a range: the first by redrawing on repeats, the
 * second by drawing without replacement. The three randomWord overloads fill an array with
 * distinct random lowercase letters, then call randomArray to choose the slots where the given
 * words are written over those letters. randomNum returns one inclusive random integer.
 * returnSettedArray returns a number list picked by the shared static
 * PublicManager.nowSelectClass, and shuffles it through randomArray for class 6.
 */
package com.dalvetro.jimmyenglish.utils;

import java.util.Random;

/**
 * All methods are static and keep no state between calls; randomness comes from Math.random, plus
 * a new java.util.Random for each randomArray call.
 */
public class RadomNunManager {
    public static int ClassNO=2;

    /**
     * 随机指定范围内N个不重复的数
     * 反复随机产生一个数，与已有结果不重复时放入结果中
     *
     * @param max 指定范围最大值
     * @param min 指定范围最小值
     * @param n   随机数个数
     * @return int[] 随机数结果集，范围不合法时返回null
     */
    public static int[] randomCommon(int min, int max, int n) {
        // For min 0 and max 3, len is 4. The check runs before allocation, so asking for more
        // distinct values than the range holds returns null instead of looping forever.
        int len = max - min + 1;

        if (max < min || n > len) {
            return null;
        }

        int[] result = new int[n];

        int numFF = 0;
        while(numFF < n ){
            // Draws uniformly in [min, max]; a value already among result[0..numFF) is thrown away
            // and drawn again. With min 0, max 3 and n 4, the last value is found on each draw
            // with chance 1/4, so draws grow as n nears len.
            int num = (int)(Math.random()*(max-min+1))+min;
            boolean aaa = true;
            for(int i = 0 ; i<numFF ; i++){
                if(num == result[i]){
                    aaa = false;
                    break;
                }
            }
            if(aaa == true){
                result[numFF] = num;
                numFF++;
            }
        }

        return result;
    }
    //随机生成n个字母，word0 word1 必须在里头
    public static String[] randomWord(String word0,String word1,int n) {
        // n must be at least 4, since the log lines read indices 0 to 3 and the placement step
        // writes into slots 0 to 3. The loop ends only once n distinct letters exist that differ
        // from word0 and word1.
        String[] result = new String[n];
        String www1 = word0;
        String www2 = word1;

        int numFF = 0;
        while (numFF < n) {
            String prefix = "abcdefghijklmnopqrstuvwxyz";
            // Each candidate is one lowercase letter, so it can clash with word0 or word1 only
            // when they are single letters. The re-draw blocks below lower the chance of a wasted
            // loop pass; a clash that survives them is still caught by the check after them.
            String wordR = "" + prefix.charAt((int) (Math.random() * 26));

            if(wordR.equals(word0) || wordR.equals(word1)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }

            if(wordR.equals(www1) || wordR.equals(www2)){
                LogUtils.i("SPELLRW","生@@@成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(www1) || wordR.equals(www2)){
                LogUtils.i("SPELLRW","生@@@成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(www1) || wordR.equals(www2)){
                LogUtils.i("SPELLRW","生@@@成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(www1) || wordR.equals(www2)){
                LogUtils.i("SPELLRW","生@@@成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }

            boolean aaa = true;
            // Unfilled slots are null and String.equals(null) is false, so only letters already
            // accepted count as repeats. A rejected letter leaves numFF unchanged and the while
            // loop draws again.
            for (int i = 0; i < n; i++) {
                if (wordR.equals(result[i])||wordR.equals(www1)||wordR.equals(www2)) {
                    aaa = false;
                    LogUtils.i("SPELLRW","生成的随机数冲突了!!!!!!");
                    break;
                }
            }
            if (aaa == true) {
                result[numFF] = wordR;
                numFF++;
            }
        }
        LogUtils.i("SPELL","原先生成的随机数"+result[0]+"..."+result[1]+"..."+result[2]+"..."+result[3]);

        //随机决定各单词放入的位置
        int[] finalResult = randomArray(0,3,2);
        for(int i = 0 ; i<n ; i++){
            if(i==finalResult[0]){
                result[i] = word0;
            }
            if(i==finalResult[1]){
                result[i] = word1;
            }
        }
        LogUtils.i("SPELLRW","2位替换后生成的随机数"+result[0]+"..."+result[1]+"..."+result[2]+"..."+result[3]);


        return result;
    }//随机生成n个字母，word0 word1 word2 必须在里头
    public static String[] randomWord(String word0,String word1,String word2,int n) {
        // Same flow as the two-word overload, with word2 added to every clash test, so accepted
        // letters differ from all three words.
        String[] result = new String[n];
        String www1 = word0;
        String www2 = word1;

        int numFF = 0;
        while (numFF < n) {
            String prefix = "abcdefghijklmnopqrstuvwxyz";
            String wordR = "" + prefix.charAt((int) (Math.random() * 26));

            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }

            boolean aaa = true;
            for (int i = 0; i < n; i++) {
                // Rejected if it equals an earlier pick, word0, word1 or word2.
                if (wordR.equals(result[i])||wordR.equals(www1)||wordR.equals(www2)||wordR.equals(word2)) {
                    aaa = false;
                    LogUtils.i("SPELLRW","生成的随机数冲突了!!!!!!");
                    break;
                }
            }
            if (aaa == true) {
                result[numFF] = wordR;
                numFF++;
            }
        }
        LogUtils.i("SPELL","原先生成的随机数"+result[0]+"..."+result[1]+"..."+result[2]+"..."+result[3]);

        //随机决定各单词放入的位置
        int[] finalResult = randomArray(0,3,3);
        for(int i = 0 ; i<n ; i++){
            if(i==finalResult[0]){
                result[i] = word0;
            }
            if(i==finalResult[1]){
                result[i] = word1;
            }
            if(i==finalResult[2]){
                result[i] = word2;
            }
        }
        LogUtils.i("SPELLRW","3位替换后生成的随机数"+result[0]+"..."+result[1]+"..."+result[2]+"..."+result[3]);

        return result;
    }//随机生成n个字母，word0 word1 word2 word3 必须在里头
    public static String[] randomWord(String word0,String word1,String word2,String word3,int n) {
        // Same flow again with ten re-draw blocks tested against all four words. The acceptance
        // test below compares a candidate with earlier picks, word0 and word1.
        String[] result = new String[n];
        String www1 = word0;
        String www2 = word1;

        int numFF = 0;
        while (numFF < n) {
            String prefix = "abcdefghijklmnopqrstuvwxyz";
            String wordR = "" + prefix.charAt((int) (Math.random() * 26));

            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2) || wordR.equals(word3)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2) || wordR.equals(word3)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2) || wordR.equals(word3)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2) || wordR.equals(word3)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2) || wordR.equals(word3)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2) || wordR.equals(word3)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2) || wordR.equals(word3)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2) || wordR.equals(word3)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2) || wordR.equals(word3)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }
            if(wordR.equals(word0) || wordR.equals(word1) || wordR.equals(word2) || wordR.equals(word3)){
                LogUtils.i("SPELLRW","生成CongTU!!!!");
                String wordRR = "" + prefix.charAt((int) (Math.random() * 26));
                wordR = wordRR;
            }

            boolean aaa = true;
            for (int i = 0; i < n; i++) {
                if (wordR.equals(result[i])||wordR.equals(www1)||wordR.equals(www2)) {
                    aaa = false;
                    LogUtils.i("SPELLRW","生成的随机数冲突了!!!!!!");
                    break;
                }
            }
            if (aaa == true) {
                result[numFF] = wordR;
                numFF++;
            }
        }
        LogUtils.i("SPELL","原先生成的随机数"+result[0]+"..."+result[1]+"..."+result[2]+"..."+result[3]);

        //随机决定各单词放入的位置
        int[] finalResult = randomArray(0,3,4);
        for(int i = 0 ; i<n ; i++){
            if(i==finalResult[0]){
                result[i] = word0;
            }
            if(i==finalResult[1]){
                result[i] = word1;
            }
            if(i==finalResult[2]){
                result[i] = word2;
            }
            if(i==finalResult[3]){
                result[i] = word3;
            }
        }
        LogUtils.i("SPELLRW","4位替换后生成的随机数"+result[0]+"..."+result[1]+"..."+result[2]+"..."+result[3]);

        return result;
    }


    /**
     * 返回指定区间不相同的n个随机数
     * maxValue不大于0时返回全为0的数组，区间不合法时返回null
     */
    public static int[] randomArray(int minValue, int maxValue, int num) {
        // Any maxValue of 0 or below returns before the range check. For example, randomArray(0,
        // 0, 3) gives [0, 0, 0] and randomArray(5, -1, 2) gives [0, 0], not null.
        if (maxValue <= 0) {
            int re[] = new int[num];
            for (int i = 0; i < re.length; i++) {
                re[i] = 0;
            }
            return re;
        }

        // 数字范围
        int minNum = minValue;
        int maxNum = maxValue;

        int count = 0; // 已经获得的随机数个数
        int sourceLen = maxNum - minNum + 1; // 随机数源长度

        // Returns null when more values are asked for than the range holds; num 0 yields an empty
        // array.
        if (maxNum < minNum || num > sourceLen) {
            return null;
        }

        // 初始化随机数源
        int[] source = new int[sourceLen];
        for (int i = minNum; i < minNum + sourceLen; i++) {
            source[i - minNum] = i;
        }

        // 存储结果的临时变量
        int[] result = new int[num];
        Random rd = new Random();
        int index = 0; // 随机数源下标
        while (count < result.length) {
            // rd.nextInt() % sourceLen lies strictly between -sourceLen and sourceLen, so its
            // absolute value is a valid index into the part of source not yet drawn.
            index = Math.abs(rd.nextInt() % sourceLen);

            result[count] = source[index];

            // 用末尾的数替换已取出的数
            source[index] = source[sourceLen - 1];
            // 源长度递减
            sourceLen--;

            count++;
        }

        return result;
    }


    /**
     * 包含大小值的随机生成数
     * @return int max小于min时返回min
     */
    public static int randomNum(int min,int max){
        int len = max-min+1;
        int xxx = min;
        if(max < min){
            return min;
        }
        // With min 3 and max 5, len is 3 and Math.random() * 3 lies in [0, 3). Adding 3 gives [3,
        // 6), and truncation yields 3, 4 or 5 with equal chance.
        xxx = (int)(min+ Math.random()*(len));
        return xxx;
    }
    /*
     按当前选择的班级返回对应的编号数组，班级6时返回打乱顺序的全部编号
     */
    public static int[] returnSettedArray(int random_number){
        // Stays null, and is returned as null, when the selected class is outside 1 to 6.
        int[] sentcreateLists = null;
        // The list is chosen by the shared static PublicManager.nowSelectClass, so it must be set
        // before this call.
        switch (PublicManager.nowSelectClass ){
            case 1:
                sentcreateLists = new int[]{1, 2, 3, 4, 5};
                break;
            case 2:
                sentcreateLists = new int[]{53,54 ,55 ,56 ,57 ,58 ,60};
                break;
            case 3:
                sentcreateLists =new int[]{78,79 ,80 ,81 ,83 ,82 ,86};
                break;
            case 4:
                sentcreateLists = new int[]{99,101,118 ,133 ,135 ,137 ,139 ,141 ,144 ,151};
                break;
            case 5:
                sentcreateLists = new int[]{117 ,119 ,120 ,121 ,122 ,123 ,152 ,153 ,154 ,155 ,156};
                break;
            case 6:
                // Holds every number from cases 1 to 5 plus 6, 8, 35, 36 and 37, 45 values in all;
                // the loop below replaces this order.
                sentcreateLists = new int[]{1,2,3,4,5,6,8,35,36,37,53,54 ,55 ,56 ,57 ,58 ,60,78,79 ,80 ,81 ,83 ,82 ,86,99,101,118 ,133 ,135 ,137 ,139 ,141 ,144 ,151,117 ,119 ,120 ,121 ,122 ,123 ,152 ,153 ,154 ,155 ,156};
                // A separate source copy is needed because sentcreateLists is overwritten in
                // place; reading from the same array while writing would repeat values already
                // overwritten and lose others.
                int tempresult [] = new int[]{1,2,3,4,5,6,8,35,36,37,53,54 ,55 ,56 ,57 ,58 ,60,78,79 ,80 ,81 ,83 ,82 ,86,99,101,118 ,133 ,135 ,137 ,139 ,141 ,144 ,151,117 ,119 ,120 ,121 ,122 ,123 ,152 ,153 ,154 ,155 ,156};
                // Asking for as many values as indices exist makes randomArray return every index
                // 0..44 exactly once. The loop therefore writes a shuffle of the same 45 numbers,
                // with none lost or repeated.
                int aaaaa[] = randomArray(0,tempresult.length-1,tempresult.length);
                for(int i=0;i<aaaaa.length;i++){
                    sentcreateLists[i] = tempresult[aaaaa[i]];
                }
                break;
        }

        return sentcreateLists;
    }



}

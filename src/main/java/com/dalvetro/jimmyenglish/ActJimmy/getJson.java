/*
 * Reads animation JSON from the assets folder animationJson. getJson returns one named file as
 * text. getRSPJson plays a rock-paper-scissors round against the user's choice, drawing a random
 * number against the odds in MyData and storing both guesses and the coin change there. It then
 * concatenates the ready, result and outcome files in that order. Both methods join lines without
 * separators.
 */
package com.dalvetro.jimmyenglish.ActJimmy;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

public class getJson {
    public String getJson(Context context, String _fileName) {
        // For the name rsp, the path is animationJson/rsp.json.
        String fileName="animationJson/"+_fileName+".json";
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Line breaks are dropped, which JSON does not need between tokens; on an I/O
                // error the text read so far, possibly empty, is returned.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * 根据用户传进来的石头，剪刀，布，从而去取对应的动画json
     */
    public String getRSPJson(Context context, String _fileName) {
        // English ready animation by default; the Chinese one when MyData.isCN is set.
        String readyFileName="animationJson/rspRedayEn.json";
        if(MyData.isCN)
            readyFileName="animationJson/rspReday.json";
        String resultFileName="";
        String rspResultFileName="";
        // Choices are coded 1 scissor, 2 rock, 3 paper. Each branch maps s in 0..99 to Jimmy's
        // choice so that the user wins rspWin%, loses rspLost% and draws rspBalance% of rounds,
        // whatever the choice.
        if("scissor".equals(_fileName)){
            MyData.userSelectGuess=1;
            Random rand = new Random();
            int s = rand.nextInt(100);
            Log.i("ADGN",s+"随机数");
            // For scissor: s 0..23 draws, 24..71 gives rock (user loses), 72..99 gives paper (user
            // wins).
            if(s<MyData.rspBalance){//吉米平局
                MyData.JimmySelectGuess=MyData.userSelectGuess;
            }else if(s>=MyData.rspBalance && s<(MyData.rspBalance+MyData.rspLost)){
                MyData.JimmySelectGuess=2;
            }else{
                MyData.JimmySelectGuess=3;
            }
            // A difference of 1 or -2 means the user's choice beats Jimmy's: rock(2)-scissor(1)=1,
            // paper(3)-rock(2)=1, scissor(1)-paper(3)=-2; -1 or 2 is the reverse, and 0 is a draw.
            int guessdiff=MyData.userSelectGuess-MyData.JimmySelectGuess;
            Log.i("ADGN","差 = "+guessdiff);
            if(guessdiff==1||guessdiff==-2){//吉米输
                resultFileName="animationJson/paper_lost.json";
                rspResultFileName="animationJson/rspLost.json";
                MyData.rspCoin=10;
            }else if(guessdiff==-1||guessdiff==2){//吉米赢
                resultFileName="animationJson/rock_win.json";
                rspResultFileName="animationJson/rspWin.json";
                MyData.rspCoin=-10;
            }else{//平局
                resultFileName="animationJson/scissor_balance.json";
                rspResultFileName="";
                MyData.rspCoin=0;
            }
        }
        else if("rock".equals(_fileName)){
            MyData.userSelectGuess=2;
            Random rand = new Random();
            int s = rand.nextInt(100);
            Log.i("ADGN",s+"随机数");
            // For rock: s 0..27 gives scissor (user wins), 28..51 draws, 52..99 gives paper (user
            // loses).
            if(s<MyData.rspWin){
                MyData.JimmySelectGuess=1;
            }else if(s>=MyData.rspWin && s<(MyData.rspWin+MyData.rspBalance)){
                MyData.JimmySelectGuess=2;
            }else{
                MyData.JimmySelectGuess=3;
            }
            int guessdiff=MyData.userSelectGuess-MyData.JimmySelectGuess;
            Log.i("ADGN","差 = "+guessdiff);
            if(guessdiff==1||guessdiff==-2){//吉米输
                resultFileName="animationJson/scissor_lost.json";
                rspResultFileName="animationJson/rspLost.json";
                MyData.rspCoin=10;
            }else if(guessdiff==-1||guessdiff==2){//吉米赢
                resultFileName="animationJson/paper_win.json";
                rspResultFileName="animationJson/rspWin.json";
                MyData.rspCoin=-10;
            }else{//平局
                resultFileName="animationJson/rock_balance.json";
                rspResultFileName="";
                MyData.rspCoin=0;
            }
        }
        else if("paper".equals(_fileName)){
            MyData.userSelectGuess=3;
            Random rand = new Random();
            int s = rand.nextInt(100);
            Log.i("ADGN",s+"随机数");
            // For paper: s 0..47 gives scissor (user loses), 48..75 gives rock (user wins), 76..99
            // draws.
            if(s<MyData.rspLost){
                MyData.JimmySelectGuess=1;
            }else if(s>=MyData.rspLost && s<(MyData.rspLost+MyData.rspWin)){
                MyData.JimmySelectGuess=2;
            }else{
                MyData.JimmySelectGuess=3;
            }
            int guessdiff=MyData.userSelectGuess-MyData.JimmySelectGuess;
            Log.i("ADGN","差 = "+guessdiff);
            if(guessdiff==1||guessdiff==-2){//吉米输
                resultFileName="animationJson/rock_lost.json";
                rspResultFileName="animationJson/rspLost.json";
                MyData.rspCoin=10;
            }else if(guessdiff==-1||guessdiff==2){//吉米赢
                resultFileName="animationJson/scissor_win.json";
                rspResultFileName="animationJson/rspWin.json";
                MyData.rspCoin=-10;
            }else{//平局
                resultFileName="animationJson/paper_balance.json";
                rspResultFileName="";
                MyData.rspCoin=0;
            }
        }
        // The three files go into one builder in a fixed order, ready, then result, then outcome;
        // each failure is only printed, so the later files are still read.
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(readyFileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(resultFileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(rspResultFileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}

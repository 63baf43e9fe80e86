/*
 * Keeps the MainActivity it is built with, for MakeDialog, which receives an item list, a minimum
 * and a maximum.
 */
package com.elnenia.pianizatoreng;

import java.util.ArrayList;

public class Dialog {

    MainActivity mainActivity;
        public Dialog(MainActivity _activity)
        {
            mainActivity = _activity;
        }

        public void MakeDialog(ArrayList _items,int _min, int _max) {


        }

}

/*
 * Lines are gathered in doInBackground and published in onPostExecute on the UI thread, replacing
 * PrefKeys.dictionaryWords as a whole.
 */
package dictionary;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import prefs.PrefKeys;

/**
 * Reads a dictionary file, one word a line, off the UI thread and makes its words the keyboard's
 * dictionary.
 */
public class DictionaryLoader extends AsyncTask<File, Void, ArrayList<String>> {
    public DictionaryLoader(Context context) {
    }

    @Override
    protected ArrayList<String> doInBackground(File... files) {
        ArrayList<String> words = new ArrayList<>();
        // Only the first file argument is read; each line, empty ones included, becomes one word.
        try (BufferedReader reader = new BufferedReader(new FileReader(files[0]))) {
            String line;
            while ((line = reader.readLine()) != null) {
                words.add(line);
            }
        } catch (IOException e) {
            // null marks a read failure, so onPostExecute keeps the previous words; an empty file
            // instead gives an empty list that replaces them.
            return null;
        }
        return words;
    }

    @Override
    protected void onPostExecute(ArrayList<String> words) {
        if (words != null) {
            PrefKeys.dictionaryWords = words;
        }
    }
}

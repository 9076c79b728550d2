package key.picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.samib.keyboard.R;

import java.util.ArrayList;

import adapters.KeyAdapter;
import models.KeyItem;
import prefs.PrefKeys;

/**
 * A page of the Themes tab laid out as KeyFragment is: a grid of pictures with the saved choice
 * marked when the page opens; a tap hands the picked position to onPick.
 */
public abstract class PictureGridFragment extends Fragment {

    protected abstract int[] getPictures();

    /** The position of the saved choice, or -1. */
    protected abstract int getSavedPosition();

    protected abstract void onPick(int position);

    /** The picture at position as a resource address that Glide loads. */
    protected String pictureUri(int position) {
        return "android.resource://" + requireContext().getPackageName() + "/drawable/"
                + getResources().getResourceEntryName(getPictures()[position]);
    }

    protected int positionOf(String uri) {
        for (int i = 0; i < getPictures().length; i++) {
            if (pictureUri(i).equals(uri)) {
                return i;
            }
        }
        return -1;
    }

    protected SharedPreferences.Editor settingsEditor() {
        return requireContext().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).edit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.key_fragment, container, false);
        int[] pictures = getPictures();
        int saved = getSavedPosition();
        ArrayList<KeyItem> items = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            items.add(new KeyItem(pictures[i], i == saved));
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_key_bg);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new KeyAdapter(items, getContext(), (item, position) -> onPick(position)));
        return rootView;
    }
}

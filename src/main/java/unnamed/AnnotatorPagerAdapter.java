package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The editor's bottom toolbar pager: one page, the brush toolbar. A new document gets the add and
 * delete background buttons; an edit of an existing file does not.
 */
public class AnnotatorPagerAdapter extends FragmentPagerAdapter {
    private final boolean isNewDocument;

    public AnnotatorPagerAdapter(FragmentManager fragmentManager, boolean isNewDocument) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.isNewDocument = isNewDocument;
    }

    @Override
    public Fragment getItem(int position) {
        BrushToolFragment toolbar = new BrushToolFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("isNeedAttachFileIcons", isNewDocument);
        toolbar.setArguments(arguments);
        return toolbar;
    }

    @Override
    public int getCount() {
        return 1;
    }
}

// Stand-in for the file-picker library's FileDialog (com.lamerman, not served): lists the files of the folder
// given as "START_PATH"; a tapped folder is opened, a tapped file is returned as "RESULT_PATH".
package com.lamerman;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the library's FileDialog, the list has no entry up to the parent folder, and no
 * selection-mode or format-filter extra is read.
 */
public class FileDialog extends ListActivity {
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(new File(getIntent().getStringExtra("START_PATH")));
    }

    private void show(File dir) {
        setTitle(dir.getPath());
        files.clear();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            files.addAll(Arrays.asList(children));
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, getIntent().putExtra("RESULT_PATH", file.getAbsolutePath()));
            finish();
        }
    }
}

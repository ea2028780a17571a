package com.zoho.zanalytics;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs on the main thread. String.split drops trailing empty lines, so "a\nb\n" gives ["a", "b"].
 * The text is also saved with setLogs, and the list is shown with view type 1.
 */
class UiUpdateTask implements Runnable {
    final FileLoadTask fileLoadTask;
    final StringBuilder builder;

    UiUpdateTask(FileLoadTask fileLoadTask, StringBuilder builder) {
        this.fileLoadTask = fileLoadTask;
        this.builder = builder;
    }

    @Override
    public void run() {
        fileLoadTask.binding.progressBar.setVisibility(View.GONE);
        String[] lines = builder.toString().split("\n");
        fileLoadTask.model.otherDetailsList = new ArrayList<>(Arrays.asList(lines));
        SupportUtils.setLogs(builder.toString());
        fileLoadTask.binding.recyclerView.setLayoutManager(new LinearLayoutManager(fileLoadTask.model.activity));
        fileLoadTask.model.otherDetailsAdapter = new OtherDetailsAdapter();
        fileLoadTask.model.otherDetailsAdapter.setViewType(1);
        fileLoadTask.binding.recyclerView.setAdapter(fileLoadTask.model.otherDetailsAdapter);
        fileLoadTask.model.refreshOtherDetails();
    }

}

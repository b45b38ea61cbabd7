/*
 * Shows a browsable listing of one folder in an AlertDialog. set_Dir fixes the starting folder,
 * and chooseFile_or_Dir builds the adapter, list and dialog once. Each tap then either moves m_dir
 * and refills the same adapter through updateDirectory, or dismisses the dialog and passes the
 * chosen file's path to the listener. set_Dir has to run before chooseFile_or_Dir, because
 * updateDirectory reads m_dir straight away.
 */
package com.renbelix.mindmapgoogledrive;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists a folder's entries in a dialog. A folder opens, ".." goes up, and tapping a file hands its
 * full path to onChosenDir and closes the dialog. "FileOpen" is the only mode.
 */
public class SimpleFileDialog {
    public String Default_File_Name = "";
    private Context ctx;
    private SimpleFileDialogListener listener;
    private File m_dir;
    private ArrayAdapter<String> m_adapter;
    private AlertDialog dirsDialog;

    public interface SimpleFileDialogListener {
        void onChosenDir(String chosenDir);
    }

    public SimpleFileDialog(Context v_ctx, String file_select_type, SimpleFileDialogListener v_listener) {
        ctx = v_ctx;
        listener = v_listener;
    }

    public void set_Dir(String dir) {
        m_dir = new File(dir);
    }

    public void chooseFile_or_Dir() {
        m_adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView lv = new ListView(ctx);
        lv.setAdapter(m_adapter);
        // The dialog is created before the click listener and the first updateDirectory because
        // both use dirsDialog; updateDirectory sets its title.
        dirsDialog = new AlertDialog.Builder(ctx).setView(lv).create();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String entry = m_adapter.getItem(position);
                // Folder entries keep their trailing "/", but java.io.File drops it, so "Camera/"
                // resolves to the Camera folder. A path that is not a directory, including one
                // that no longer exists, takes the file branch.
                File chosen = entry.equals("..") ? m_dir.getParentFile() : new File(m_dir, entry);
                if (chosen.isDirectory()) {
                    m_dir = chosen;
                    updateDirectory();
                } else {
                    dirsDialog.dismiss();
                    listener.onChosenDir(chosen.getPath());
                }
            }
        });
        updateDirectory();
        dirsDialog.show();
    }

    /**
     * Folders end with "/". The root has no "..".
     */
    private void updateDirectory() {
        m_adapter.clear();
        // Only the root has no parent, so it is the one folder listed without "..".
        if (m_dir.getParentFile() != null)
            m_adapter.add("..");
        // listFiles returns null for a folder it cannot read, which then lists only "..".
        File[] entries = m_dir.listFiles();
        if (entries != null) {
            // File ordering compares paths; on Unix-like systems that is case-sensitive. So a
            // folder holding Camera, a.jpg and b.txt lists Camera/, a.jpg, b.txt, after "..".
            Arrays.sort(entries);
            for (File f : entries)
                m_adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        dirsDialog.setTitle(m_dir.getPath());
    }
}

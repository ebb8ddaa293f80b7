/*
 * Walks a directory tree depth-first from a root path and passes each non-directory file that
 * survives the filters to every processor, in the order the processors were added. Settings come
 * from a Builder; the scanner copies the builder's filter and processor lists at construction, so
 * later builder calls don't change a built scanner. A filter returning true skips that file, or a
 * directory's whole subtree, while the root itself bypasses the filters.
 */
package com.dalrario.util;

import com.dalrario.util.file.DirUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 递归扫描文件。
 */
final public class FileScanner {

    /**
     * This must be set before scan(), because new File(String) throws NullPointerException for a
     * null path.
     */
    private final String rootPath;
    /**
     * Zero or less means no limit. Otherwise the root is depth 0 and deeper entries are ignored;
     * for example, maxDepth 1 processes only the root's direct children.
     */
    private final int maxDepth;
    private final List<FileFilter> filters = new ArrayList<>();
    private final List<FileProcessor> processors = new ArrayList<>();

    private FileScanner(Builder builder) {
        this.rootPath = builder.rootPath;
        this.maxDepth = builder.maxDepth;
        this.filters.addAll(builder.filters);
        this.processors.addAll(builder.processors);
    }

    public void scan() {
        File r = new File(rootPath);
        scanRecursive(r, 0);
    }

    private void scanRecursive(File file, int depth) {
        if (maxDepth > 0 && depth > maxDepth) {
            return;
        }

        if (shouldSkip(file)) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles() returns null when the directory can't be listed, and in that case the
            // branch ends without processing anything.
            if (files == null) {
                return;
            }
            for (File f : files) {
                scanRecursive(f, depth + 1);
            }
        } else {
            for (FileProcessor processor : processors) {
                processor.process(file);
            }
        }
    }

    private boolean shouldSkip(File file) {
        // 顶级目录不应该获得过滤。
        if (Objects.equals(file, new File(rootPath))) {
            return false;
        }

        for (FileFilter filter : filters) {
            if (filter.test(file)) {
                return true;
            }
        }

        return false;
    }


    public interface FileFilter {
        boolean test(File file);

        /**
         * 隐藏文件Filter。
         */
        FileFilter HIDDEN_FILE = f -> f.isHidden();

        /**
         * 有.nomedia文件的父目录Filter。
         */
        FileFilter NO_MEDIA_DIR = f -> DirUtils.isNoMediaDir(f);
    }

    public interface FileProcessor {
        void process(File file);
    }

    /**
     * Builder fields start empty with maxDepth 0, meaning unlimited depth; rootPath has no
     * default.
     */
    final static public class Builder {
        private String rootPath;
        private int maxDepth;
        private List<FileFilter> filters = new ArrayList<>();
        private List<FileProcessor> processors = new ArrayList<>();

        public Builder setRootPath(String rootPath) {
            this.rootPath = rootPath;
            return this;
        }

        public Builder setMaxDepth(int maxDepth) {
            this.maxDepth = maxDepth;
            return this;
        }

        public Builder addFilter(FileFilter filter) {
            filters.add(filter);
            return this;
        }

        public Builder addProcessor(FileProcessor fileProcessor) {
            processors.add(fileProcessor);
            return this;
        }

        public FileScanner build() {
            return new FileScanner(this);
        }
    }
}

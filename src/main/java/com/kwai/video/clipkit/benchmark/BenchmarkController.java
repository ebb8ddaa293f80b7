package com.kwai.video.clipkit.benchmark;

/**
 * Tells the benchmark what the user does, so that it keeps out of the way.
 */
public class BenchmarkController {
    private static final BenchmarkController INSTANCE = new BenchmarkController();

    private BenchmarkController() {
    }

    public static BenchmarkController getInstance() {
        return INSTANCE;
    }

    /**
     * The user opened a creation page: a benchmark not yet started is skipped for this session.
     */
    public void onCreateEntranceClicked() {
        BenchmarkManager.getInstance().onCreationEntered();
    }
}

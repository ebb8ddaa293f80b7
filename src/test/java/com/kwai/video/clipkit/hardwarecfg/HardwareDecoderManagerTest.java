package com.kwai.video.clipkit.hardwarecfg;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.kwai.video.clipkit.benchmark.BenchmarkManager;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HardwareDecoderManagerTest {

    @Test
    public void decoderConfigFollowsTheBenchmarksSuggestion() {
        Context context = RuntimeEnvironment.getApplication();
        BenchmarkManager.getInstance().init(context);
        // On the native libraries' stand-in the benchmark measures nothing, and software decoding wins.
        BenchmarkManager.getInstance().startBenchmark();
        assertEquals("sw", HardwareDecoderManager.getInstance().getDecoderConfig().tvdType);

        context.getSharedPreferences("clipkit_benchmark", Context.MODE_PRIVATE).edit()
                .putString("suggest_decode_type", "MCBB").commit();
        EditorSdk2.AndroidDecoderConfig config = HardwareDecoderManager.getInstance().getDecoderConfig();
        assertEquals("mcbb", config.tvdType);
        assertEquals("mcbb", config.cvdType);
    }
}

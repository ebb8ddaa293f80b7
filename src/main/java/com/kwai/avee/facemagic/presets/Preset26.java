/*
 * Builds the visualizer tree for preset 26. It registers one triangle image and seven numbered
 * icon images as assets, then puts a 64-band spectrum analyzer and a texture layer under the mask
 * group. Three rows of seven album-art elements are laid out, with anchor x running from 0.125 to
 * 0.875. The two icon rows follow the "$rms" key and a per-index sample window, and the second
 * icon row is kept in an array that the particle factory reads whenever it initializes a particle.
 * The returned keyed element names the analyzer as its owner.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.GlTextureElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.aveeopen.util.Vec3;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class Preset26 extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {
        this.preset.addAsset(new AveePreset.AssetEntry("preset26-trangle", this.preset.getDirPath() + "preset_26/trangle.png"));
        // Tag i is "preset-26" followed by i and points at file i + 1. For example, tag 0 loads
        // 1.png and tag 6 loads 7.png. The two icon rows look the images up by these tags.
        String[] tags = new String[7];

        for(int index = 0; index < 7; ++index) {
            tags[index] = String.format(Locale.CHINA, "preset-26%d", index);
            String path = String.format(Locale.CHINA, "preset_26/%d.png", index + 1);
            this.preset.addAsset(new AveePreset.AssetEntry(tags[index], this.preset.getDirPath() + path));
        }

        ClearElement root = new ClearElement();
        ElementGroup group = this.applyMaskLayer(root);
        SegmentElement2 segmentElement = new SegmentElement2();
        SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
        // The same analyzer object is passed to setOwner when the keyed element is returned.
        analyzer.setMode(2);
        analyzer.setBandCount(64);
        segmentElement.setSegment(analyzer);
        group.addChild(segmentElement);
        GlTextureElement textureLayer = new GlTextureElement();
        group.addChild(textureLayer);

        int i;
        AlbumArtElement element;
        // The first row holds seven triangle markers at x = 0.125 * i + 0.125, so i = 3 gives 0.5.
        // Buckets below 4 get height 0.92 with pivot 0.08, while bucket 4 and above moves the row
        // to 0.85 with pivot 0.05.
        for(i = 0; i < 7; ++i) {
            element = new AlbumArtElement();
            element.setBlurEnabled(false);
            element.setOffset(0.5F, 0.5F);
            if (this.getAspectBucket() < 2) {
                element.setAnchor(0.125F * (float)i + 0.125F, 0.92F);
                element.setPivot(0.08F, -0.08F);
            } else if (this.getAspectBucket() < 4) {
                element.setAnchor(0.125F * (float)i + 0.125F, 0.92F);
                element.setPivot(0.08F, -0.08F);
            } else {
                element.setAnchor(0.125F * (float)i + 0.125F, 0.85F);
                element.setPivot(0.05F, -0.05F);
            }

            element.setMirror(false, false);
            element.setClip(false, false);
            element.setSourceKey("preset26-trangle");
            element.setLayer(4);
            textureLayer.addChild(element);
        }

        // The loop below fills every slot before the factory that reads this array is attached.
        AlbumArtElement[] icons = new AlbumArtElement[7];

        for(i = 0; i < 7; ++i) {
            element = new AlbumArtElement();
            element.setBlurEnabled(false);
            element.setPositionKey("$rms", 0.0F, -0.002F);
            // The sample window takes this icon's index out of 7. Bucket 4 and above widens the
            // second value from 0.05 to 0.08.
            element.setSampleWindow(-0.002F, 0.05F, i, 7);
            if (this.getAspectBucket() < 2) {
                element.setPivot(0.15F, 0.15F);
                element.setAnchor(0.125F * (float)i + 0.125F, 0.9F);
            } else if (this.getAspectBucket() < 4) {
                element.setPivot(0.15F, 0.15F);
                element.setAnchor(0.125F * (float)i + 0.125F, 0.88F);
            } else {
                element.setPivot(0.25F, 0.25F);
                element.setSampleWindow(-0.002F, 0.08F, i, 7);
                element.setAnchor(0.125F * (float)i + 0.125F, 0.81F);
            }

            element.setOffset(0.5F, 0.5F);
            element.setPivot(0.15F, 0.15F);
            element.setMirror(false, false);
            element.setClip(false, false);
            element.setSourceKey(tags[i]);
            element.setLayer(5);
            icons[i] = element;
            textureLayer.addChild(element);
        }

        // The third row repeats the icons with the same tags, but at layer 4 instead of 5. It is
        // not stored in icons, so particles never take their texture from it.
        for(i = 0; i < 7; ++i) {
            element = new AlbumArtElement();
            element.setBlurEnabled(false);
            element.setPositionKey("$rms", 0.0F, -0.002F);
            element.setSampleWindow(-0.002F, 0.08F, i, 7);
            if (this.getAspectBucket() < 2) {
                element.setAnchor(0.125F * (float)i + 0.125F, 0.94F);
                element.setPivot(0.12F, 0.12F);
            } else if (this.getAspectBucket() < 4) {
                element.setAnchor(0.125F * (float)i + 0.125F, 0.94F);
                element.setPivot(0.12F, 0.12F);
            } else {
                element.setPivot(0.12F, 0.12F);
                element.setAnchor(0.125F * (float)i + 0.125F, 0.85F);
            }

            element.setOffset(0.5F, 0.5F);
            element.setPivot(0.12F, 0.12F);
            element.setMirror(false, false);
            element.setClip(false, false);
            element.setSourceKey(tags[i]);
            element.setLayer(4);
            textureLayer.addChild(element);
        }

        Random random = new Random();
        ParticleEmitter emitter = new ParticleEmitter();
        // This emitter is added with addChildFirst, so it precedes the segment element and the
        // texture layer in the group's child list. Every other child in the group is appended.
        emitter.setAnchor(0.0F, 0.5F);
        emitter.setScale(3.0F);
        emitter.setCount(1000);
        emitter.setInterval(0.2F);
        emitter.setSampler(new ParticleModel());
        emitter.setLayer(4);
        group.addChildFirst(emitter);
        emitter.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle particle, PointF position, PointF direction) {
                BurstState state = (BurstState)particle;
                // Scaling direction x and y by 0.2 against z = 1 keeps the tilt small. For
                // example, direction (1, 0) normalizes to about (0.196, 0, 0.981).
                Vec3 dir = new Vec3(direction.x * 0.2F, direction.y * 0.2F, 1.0F);
                dir.normalize();
                // A single roll drives the icon choice, start x, speed and angle, so these values
                // are correlated for each particle. For roll 0.5, the icon index is 500 % 7 = 3, x
                // is half the view width, speed is 1500 and the angle is about 1.571.
                float roll = random.nextFloat();
                // picks one of the seven icons as the particle's texture
                RenderTarget target = icons[(int)(1000.0F * roll) % 7].getSourceDrawable();
                // There are three keyframes: size 1 at time 0, size 4 at time 0.1, and still size
                // 4 at time 1.0, each with frame -1.
                Particle2[] parts = new Particle2[]{new Particle2(), new Particle2(), new Particle2()};
                parts[0].time = 0.0F;
                parts[0].width = parts[0].height = 1.0F;
                parts[0].frame = -1;
                parts[1].time = 0.1F;
                parts[1].width = parts[1].height = 4.0F;
                parts[1].frame = -1;
                parts[2].time = 1.0F;
                parts[2].width = parts[2].height = 4.0F;
                parts[2].frame = -1;
                // Speed ranges from 1000 at roll 0 up to just under 2000.
                float speed = (roll * 50.0F + 50.0F) * 20.0F;
                state.position = new Vec2(context.getViewWidth() * roll, context.getViewHeight() * 0.8F);
                // The x component is halved, and abs forces the y component to be non-positive. As
                // a result, particles launched from 80% of view height never get a positive y
                // velocity.
                state.velocity = new Vec2(dir.x * speed * 0.5F, -Math.abs(dir.y * speed));
                state.startTime = SystemUtils.uptimeMillis();
                state.age = 0.0F;
                state.jitterX = 0.0F;
                state.jitterY = 0.0F;
                // Lifetime is 10 with looping off, so each particle plays once.
                state.lifetime = 10.0F;
                state.looping = false;
                state.paused = false;
                state.target = target;
                state.angle = roll * 3.1415927F;
                state.keyframes = parts;
                state.setActive(true);
                return true;
            }
        });
        return (new KeyedElement(AveePreset.AveePresetType.AveePreset_26.value(), root)).setOwner(analyzer);
    }
}

/*
 * Loads a particle effect as ParticleEffect does, then records four numbers for each emitter: the
 * x-scale high-min and low-max, then the velocity high-min and low-max.
 */
package game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import java.util.ArrayList;

public final class EmitterRecorder extends ParticleEffect {
	/**
	 * Values are stored four per emitter, so emitter i starts at 4*i. A second load appends after
	 * the first.
	 */
	private ArrayList<Float> emitterValues = new ArrayList<>();

	@Override
	public final void load(FileHandle effectFile, FileHandle imagesDir) {
		super.load(effectFile, imagesDir);

		int len = getEmitters().size;
		for (int i = 0; i < len; i++) {

			emitterValues.add(
					getEmitters().get(i).getXScale().getHighMin());

			emitterValues.add(
					getEmitters().get(i).getXScale().getLowMax());

			emitterValues.add(
					getEmitters().get(i).getVelocity().getHighMin());

			emitterValues.add(
					getEmitters().get(i).getVelocity().getLowMax());
		}
	}
}

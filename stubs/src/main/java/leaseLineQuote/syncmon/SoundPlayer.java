/*
 * Stand-in for the terminal's sound player (leaseLineQuote.syncmon.SoundPlayer):
 * plays a sound resource of the class path.
 */
package leaseLineQuote.syncmon;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class SoundPlayer
{
    private String resource;

    public SoundPlayer(String resource)
    {
        this.resource = resource;
    }

    public void play() throws Exception
    {
        Clip clip = AudioSystem.getClip();
        clip.open(AudioSystem.getAudioInputStream(SoundPlayer.class.getResource(resource)));
        clip.start();
    }
}

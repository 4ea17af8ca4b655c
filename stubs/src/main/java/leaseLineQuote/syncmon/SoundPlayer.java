/*
 * Stand-in for the terminal's sound player (leaseLineQuote.syncmon.SoundPlayer):
 * plays a sound resource of the class path; where no sound line is, it says so once.
 */
package leaseLineQuote.syncmon;

import isurewin.bss.UI;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class SoundPlayer
{
    private String resource;
    private boolean silent = false;

    public SoundPlayer(String resource)
    {
        this.resource = resource;
    }

    public void play() throws Exception
    {
        try
        {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(SoundPlayer.class.getResource(resource)));
            clip.start();
        }
        catch (Exception e)
        {
            if (!silent)
                UI.printIt("Terminal: no sound could be played: " + e);
            silent = true;
        }
    }
}

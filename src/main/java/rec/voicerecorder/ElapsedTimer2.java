/*
 * Reports wall-clock milliseconds since creation, starting ahead by MainActivity.pauseOffset.
 */
package rec.voicerecorder;

import java.util.Date;

public class ElapsedTimer2 {

    private long startTime = new Date().getTime() - MainActivity.pauseOffset;

    public long getElapsedTime () {
        return new Date().getTime() - startTime;
    }

}

/*
 * Represents a single soccer match event, pairing a SoccerEventType with a time string and the
 * player involved, with value equality over all three fields.
 */
package com.yahoo.citizen.vdata.data.v2.soccer;

import com.yahoo.citizen.vdata.data.soccer.SoccerEventType;

public class SoccerEventYVO {
    private SoccerEventType name;
    private String time;
    private SoccerPlayerYVO player;

    public SoccerEventType getName() { return name; }

    public String getTime() { return time; }

    public SoccerPlayerYVO getPlayer() { return player; }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((player == null) ? 0 : player.hashCode());
        result = prime * result + ((time == null) ? 0 : time.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        if (getClass() != obj.getClass()) { return false; }
        SoccerEventYVO other = (SoccerEventYVO) obj;
        // name is compared by reference, which matches value equality only when each
        // SoccerEventType value exists once, as enum constants do. Player equality rests on
        // SoccerPlayerYVO.equals.
        if (name != other.name) { return false; }
        if (player == null) {
            if (other.player != null) { return false; }
        } else if (!player.equals(other.player)) { return false; }
        if (time == null) {
            if (other.time != null) { return false; }
        } else if (!time.equals(other.time)) { return false; }
        return true;
    }

    @Override
    public String toString() {
        return "SoccerEventYVO [name=" + name + ", time=" + time + ", player=" + player + "]";
    }
}

/*
 * Models one alert preference: an AlertType tied to a sport and to a game or team context under a
 * GAME, TEAM or DRAFT scope. The factory methods fix the scope and derive contextId from the
 * context's id. getUniqueKey folds type, scope, sport id and contextId into one JSON string.
 * fromJSON reads the current layout with a nested context and stored contextId, and sends records
 * lacking contextId to fromOldJSON. isRelated matches a team or game against the stored sport and
 * contextId.
 */
package com.zaldedex.sportacular.data.alert;

import com.zaldedex.sportacular.data.SimpleGame;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.citizen.vdata.data.Team;
import com.yahoo.citizen.vdata.data.alerts.AlertType;

import org.json.JSONObject;

/**
 * AlertSetting represents a single user preference for a Type of Alert. Alerts are always tied to a "context" (<scope, contextID>).
 */
@Deprecated
public class AlertSetting extends BaseObject implements JSONSerializable {
    private AlertType type;
    private AlertScope scope;
    /** Sport for the given context */
    private Sport sport;
    /**
     * Holds an ISimpleGame for GAME scope or a Team for TEAM and DRAFT; the typed getters and
     * toJSON cast it unchecked, so its type must match scope.
     */
    private Object context;
    /**
     * Decimal text of the game or team id; isRelated parses it back with Long.parseLong.
     */
    private String contextId;

    /**
     * Creates empty AlertSetting. Use fromJSON to auto populate
     */
    public AlertSetting() {
    }
    
    /**
     * contextId is computed here, so a null scope or context throws NullPointerException from
     * buildContextId at construction.
     */
    private AlertSetting( AlertType type, AlertScope scope, Sport sp, Object obj ) {
        this.type = type;
        this.scope = scope;
        this.sport = sp;
        context = obj;
        this.contextId = buildContextId( scope, obj );
    }
    
    public static AlertSetting newGameAlert( AlertType type, Sport sport, ISimpleGame game ) {
        return new AlertSetting( type, AlertScope.GAME, sport, game );
    }
    
    public static AlertSetting newTeamAlert( AlertType type, Sport sport, Team team ) {
        return new AlertSetting( type, AlertScope.TEAM, sport, team );
    }     
    
    public static AlertSetting newDraftAlert( AlertType type, Sport sport, Team team ) {
        return new AlertSetting( type, AlertScope.DRAFT, sport, team );
    }
    
    /**
     * obj is cast according to scope, so a wrong type throws ClassCastException. For example, a
     * TEAM whose team id is 42 yields "42". DRAFT uses the same team id, so only scope tells the
     * two apart in the unique key.
     */
    public static String buildContextId( AlertScope scope, Object obj ) {
        if (scope==null || obj==null) throw new NullPointerException("scope or context is null");
        switch ( scope ) {
            case GAME:  return String.valueOf(((ISimpleGame)obj).getGameId());
            case TEAM:  return String.valueOf(((Team)obj).getTeamId());
            case DRAFT: return String.valueOf(((Team)obj).getTeamId());
            default:
                throw new UnsupportedOperationException("Unhandled AlertScope: " + scope);
        }
    }
    
    /**
     * sport must be non-null because getSportId is called on it. Two settings share a key only
     * when type, scope, sport id and contextId all match.
     */
    public static String buildUniqueKey( AlertType type, AlertScope scope, Sport sport, String contextId ) {
        JSONObject tmp = new JSONObject();
        JSUtl.putEnum(   tmp, "type",      type );
        JSUtl.putEnum(   tmp, "scope",     scope );
        JSUtl.putLong(   tmp, "sportId",   sport.getSportId() );
        JSUtl.putString( tmp, "contextId", contextId );
        return tmp.toString();
    }
    
    public String getUniqueKey() {
        return buildUniqueKey( this.type, this.scope, this.sport, this.contextId );
    }
    
    public ISimpleGame getGameContext() {
        return (ISimpleGame)context;
    }
    
    /**
     * Replacing the context leaves scope and contextId as they were, so getUniqueKey still
     * reflects the earlier id.
     */
    public void setGameContext( ISimpleGame game ) {
        context = game;
    }

    public Team getTeamContext() {
        return (Team)context;
    }
    
    public void setTeamContext( Team team ) {
        context = team;
    }

    public Team getDraftContext() {
        return (Team)context;
    }
    
    public void setDraftContext( Team team ) {
        context = team;
    }
    
    public Object getGenericContext() {
        return context;
    }

    /**
     * Inflates an AlertSetting from a JSONObject stored in the old format (without "contextId").
     */
    public boolean fromOldJSON( JSONObject in ) {
        boolean success = false; 
        try {
            /** Old properties */
            long teamID = JSUtl.getLong( in, "teamId", 0 );
            long gameID = JSUtl.getLong( in, "gameId", 0 );                     

            this.sport = JSUtl.getEnum( in, "sport", Sport.class, Sport.UNK );
            String typeStr = JSUtl.getString( in, "type", null );
            // valueOf throws IllegalArgumentException on an unknown name; the catch logs it and
            // false is returned.
            if ( !StrUtl.isEmpty(typeStr) ) this.type = AlertType.valueOf(typeStr);
            String scopeStr = JSUtl.getString( in, "scope", null );
            if ( !StrUtl.isEmpty(scopeStr) ) this.scope = AlertScope.valueOf(scopeStr);
            Team team = (Team)JSUtl.getJSONSerializable( in, "team", new Team() );
            SimpleGame sg = (SimpleGame)JSUtl.getJSONSerializable( in, "game", new SimpleGame() );
            // A non-null team takes precedence over the game as context.
            this.context = (team!=null) ? team : sg;
            
            if ( context==null ) return false;
            // A null scope, or a scope that does not fit the decoded context type, throws here and
            // ends in the catch with false.
            this.contextId = buildContextId( scope, context );
            // Fields are already assigned by this point, yet the result is false when both teamId
            // and gameId are 0.
            success = ((teamID!=0) || (gameID!=0));
        } catch ( Exception e ) {
            log().error( e );
        }
        return success;        
    }
    
    @Override
    public boolean fromJSON( JSONObject in ) {
        boolean success = false;        
        try {
            // The presence of contextId marks the current format.
            if ( !JSUtl.hasKey(in, "contextId") ) return fromOldJSON(in);
            
            // type and scope default to null; a null scope makes the switch throw
            // NullPointerException, which is caught, so false is returned.
            type = JSUtl.getEnum( in, "type", AlertType.class, null );
            scope = JSUtl.getEnum( in, "scope", AlertScope.class, null );
            sport = JSUtl.getEnum( in, "sport", Sport.class, Sport.UNK );
            
            switch ( scope ) {
                case GAME:
                    log().verbose( "MIGRATE in AlertSetting.fromJSON is GAME"); 
                    context = JSUtl.getJSONSerializable( in, "context", new SimpleGame() );
                    break;
                case TEAM: 
                    log().verbose( "MIGRATE in AlertSetting.fromJSON is TEAM"); 
                    context = JSUtl.getJSONSerializable( in, "context", new Team() );
                    break;
                case DRAFT:
                    context = JSUtl.getJSONSerializable( in, "context", new Team() );
                    break;                    
                default:
                    throw new UnsupportedOperationException( "Unhandled AlertScope" );
            }
            // contextId is taken as stored rather than recomputed, so success depends only on it
            // being non-empty.
            contextId = JSUtl.getString( in, "contextId", null );
            success = !StrUtl.isEmpty(contextId);
        } catch ( Exception e ) {
            log().error( e );
        }
        return success;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject out = new JSONObject();
        try {
            JSUtl.putEnum( out, "type", type );
            JSUtl.putEnum( out, "scope", scope );
            JSUtl.putEnum( out, "sport", sport );
            
            // If scope is null, the switch throws and the caught path returns out without context
            // or contextId.
            switch ( scope ) {
                case GAME:
                    // GAME context is cast to SimpleGame rather than ISimpleGame, so any other
                    // ISimpleGame implementation throws here and context is not written.
                    JSUtl.putJSONSerializable( out, "context", (SimpleGame)context );
                    break;
                case TEAM:
                    JSUtl.putJSONSerializable( out, "context", (Team)context );
                    break;
                case DRAFT:
                    JSUtl.putJSONSerializable( out, "context", (Team)context );
                    break;
                default:
                    throw new UnsupportedOperationException( "Unhandled AlertScope" );
            }
            JSUtl.putString( out, "contextId", contextId );
            
        } catch ( Exception e ) {
            log().error( e );
        }
        return out;
    }
    
    public boolean isRelated( Team in ) {
        boolean out = false;
        try {
            // Only TEAM and DRAFT can match a team, and only when sports are equal; a non-numeric
            // contextId throws NumberFormatException, which is logged, and false is returned.
            switch ( scope ) {
            case TEAM:
            case DRAFT:
                 if ( in.getSport()==sport ) out = (in.getTeamId()==Long.parseLong(contextId));
                 break;
            default:
                break; 
            }               
        } catch ( Exception e ) {
            log().error( e );
        }        
        return out;
    }
    
    public boolean isRelated( ISimpleGame in ) {
        boolean out = false;
        try {
            Sport inSport = in.getSport();
            // Sport must match first. GAME then compares game ids, while TEAM and DRAFT match
            // either side: contextId "42" with home team 42 and away team 7 returns true.
            out = (inSport==sport);
            if ( !out ) return out;
            switch ( scope ) {
                case GAME:
                    out = (in.getGameId()==Long.parseLong(contextId));
                    break;
                case TEAM:
                case DRAFT:
                    long teamId = Long.valueOf(contextId);
                    out = (in.getAwayTeamId())==teamId || (in.getHomeTeamId()==teamId);
                    break;
                default:
                    out = false;
                    break;
            }
        } catch ( Exception e ) {
            log().error( e );
            out = false;
        }        
        return out;
    }    
    
    public String describe() {
        try {
            // Returns an empty string for an unhandled scope or when a context cast or lookup
            // throws.
            switch ( scope ) {
                case GAME: return String.format( "GAME, %s, %s, %s", type, sport, ((ISimpleGame)context).getAwayAtHomeTitle() );
                case TEAM:
                case DRAFT: return String.format( "TEAM, %s, %s, %s", type, sport, ((Team)context).getName() );
                default:
                    break;
            }
        } catch ( Exception e ) {
            log().error( e );
        }         
        return "";        
    }

    public AlertType getType() {
        return type;
    }

    public AlertScope getScope() {
        return scope;
    }

    public String getContextId() {
        return contextId;
    }

    public Sport getSport() {
        return sport;
    }    
}

/*
 * Runs the per-update rules of an entity-component game. Each update walks every entity and does
 * several things in turn: it steps the entity's components, keeps the attacking set in step, runs
 * AI that picks targets or wander points, moves attackers toward their targets or starts their
 * attack, applies timed hits as DamageComponents, and tames or removes killed entities. Entities
 * and all their lookups live here, so adds and removes should go through these methods. Removals
 * found during the walk wait until it ends. Area rectangles are stored relative to an entity's
 * position, and the two static helpers turn them into world rectangles.
 */
package com.garmerix.dinotamer;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps each entity in several collections at once: the ordered update list, an id lookup, a
 * per-team list, and the subset that is currently attacking. The add methods below keep the first
 * three in step, and removeEntity(Entity) all four.
 */
public class EntityController
{
    /**
     * Update order, and the list that index positions given to removeEntity(int) refer to.
     */
    private ArrayList<Entity> entities;
    /**
     * Attackers keyed by id. updateEntities adds or drops each entity by its checkAttacking
     * result, and checkAttackingEntity drops attackers that have stopped.
     */
    private ObjectMap<Integer, Entity> attackingEntities;
    /**
     * Id lookup used to resolve AttackEntityComponent targets and the last hitter when taming; an
     * id missing here is treated as a gone entity.
     */
    private ObjectMap<Integer, Entity> entityIDs;
    /**
     * Team number to members. Each list is created when the team gets its first member and is left
     * in place when it empties.
     */
    private ObjectMap<Integer, ArrayList<Entity>> teamEntities;

    public EntityController()
    {
        entities = new ArrayList<Entity>();
        attackingEntities = new ObjectMap<Integer, Entity>();
        entityIDs = new ObjectMap<Integer, Entity>();
        teamEntities = new ObjectMap<Integer, ArrayList<Entity>>();
    }

    /**
     * Duplicates are not checked: a second add puts the entity twice in the list and team list,
     * while the id map keeps one entry.
     */
    public void addEntity(Entity toAdd)
    {
        entities.add(toAdd);
        entityIDs.put(toAdd.getId(), toAdd);
        addEntityToTeam(toAdd);
    }

    /**
     * Entities without a TeamComponent join no team list. The team number is read now, so it must
     * already hold the wanted team.
     */
    public void addEntityToTeam(Entity toAdd)
    {
        TeamComponent team = (TeamComponent)toAdd.getComponent("TeamComponent");

        if(team != null)
        {
            if(teamEntities.get(team.getTeam()) == null)
            {
                teamEntities.put(team.getTeam(), new ArrayList<Entity>());
            }

            teamEntities.get(team.getTeam()).add(toAdd);
        }
    }

    /**
     * The position must be in range, or ArrayList throws. The entity is fetched first because the
     * id and team removals need it before it leaves the list.
     */
    public void removeEntity(int position)
    {
        Entity toRemove = entities.get(position);
        entityIDs.remove(toRemove.getId());
        removeEntityFromTeam(toRemove);
        entities.remove(position);
    }

    /**
     * Besides leaving its team list, the entity's team is set to -1, so a later addEntityToTeam
     * files it under -1 unless the team is set again first.
     */
    public void removeEntityFromTeam(Entity toRemove)
    {
        TeamComponent team = (TeamComponent)toRemove.getComponent("TeamComponent");

        if(team != null)
        {
            if (teamEntities.get(team.getTeam()) != null)
            {
                teamEntities.get(team.getTeam()).remove(toRemove);
            }

            team.setTeam(-1);
        }
    }

    /**
     * Full removal from all four collections; entities.remove(Object) drops the first equal entry.
     */
    public void removeEntity(Entity toRemove)
    {
        attackingEntities.remove(toRemove.getId());
        entityIDs.remove(toRemove.getId());
        removeEntityFromTeam(toRemove);
        entities.remove(toRemove);
    }

    public void updateEntities()
    {
        // Passes a delta of 0 to every per-entity step.
        updateEntities(0);
    }

    /**
     * Returns how many entities were tamed this update. Killed entities that cannot be tamed are
     * gathered in toRemove and removed after the loop, because removing from entities while its
     * iterator is live would make next() throw ConcurrentModificationException.
     */
    public int updateEntities(float delta)
    {
        int toReturn = 0;

        ArrayList<Entity> toRemove = new ArrayList<Entity>();

        Iterator<Entity> entityIterator = entities.iterator();

        while(entityIterator.hasNext())
        {
            Entity entity = entityIterator.next();

            entity.updateComponents(delta);

            // Membership follows checkAttacking as it stands after this step's component updates.
            if(entity.getComponent("CurrentlyAttackingComponent") != null)
            {
                if( ((CurrentlyAttackingComponent)entity.getComponent("CurrentlyAttackingComponent")).checkAttacking() == true)
                {
                    if(attackingEntities.containsKey(entity.getId()) == false)
                    {
                        attackingEntities.put(entity.getId(), entity);
                    }
                }
                else
                {
                    attackingEntities.remove(entity.getId());
                }
            }

            //AI updates
            calculateAIUpdates(entity, delta);

            //check if the entity wants to attack another entity, execute that logic.
            AttackEntityComponent attackEntity = (AttackEntityComponent)entity.getComponent("AttackEntityComponent");

            if(attackEntity != null)
            {
                // A removed target resolves to null, which moveToAndAttackEntity ignores.
                moveToAndAttackEntity(entity, entityIDs.get(attackEntity.getAttackEntity()));
            }

            //attackingEntities usually has fewer entries than entities, so spend less time checking.
            // The keys are copied first, as checkAttackingEntity may remove one from the map.
            for (Integer toCheck : attackingEntities.keys().toArray())
            {
                // The current entity is the defender here, so each entity is tested against
                // whoever is in the attacking map when its turn comes.
                checkAttackingEntity(attackingEntities.get(toCheck), entity);
            }

            TeamComponent team = (TeamComponent)entity.getComponent("TeamComponent");
            KilledComponent killed = (KilledComponent)entity.getComponent("KilledComponent");

            // Taming happens once: an entity with no TamedComponent, or one already tamed, is
            // removed instead, so a tamed creature killed again is removed.
            if(killed != null)
            {
                if(killed.getKilled() == true)
                {
                    TamedComponent tamed = (TamedComponent)entity.getComponent("TamedComponent");

                    if(tamed != null && tamed.getTamed() == false)
                    {
                        tamed.setTamed(true);

                        // Used below to set health to half the total, so 35 for a total of 70.
                        HealthComponent health = (HealthComponent)entity.getComponent("HealthComponent");

                        // Leaves the old team list before the team number changes; an existing
                        // team is set to -1 here.
                        removeEntityFromTeam(entity);

                        if(team == null)
                        {
                            team = new TeamComponent(TeamComponent.PLAYER_TEAM);
                            entity.addComponent(team);
                        }

                        entity.removeComponent("HealthRegenComponent");

                        HitTrackerComponent hitTracker = (HitTrackerComponent)entity.getComponent("HitTrackerComponent");

                        Entity lastHittingEntity = null;

                        if(hitTracker != null)
                        {
                            // If there is no tracker, or the last hitter is gone or has no team,
                            // the team stays -1 from removeEntityFromTeam, or PLAYER_TEAM for a
                            // component just created.
                            lastHittingEntity = entityIDs.get(hitTracker.getLastHittingEntityID());
                        }

                        if(lastHittingEntity != null)
                        {
                            TeamComponent tamerTeam = (TeamComponent)lastHittingEntity.getComponent("TeamComponent");

                            if(tamerTeam != null)
                            {
                                team.setTeam(tamerTeam.getTeam());
                            }
                        }

                        // Files the entity under its new team number.
                        addEntityToTeam(entity);

                        //restore half of the max health
                        health.setHealth(health.getTotalHealth()/2);
                        // With the KilledComponent gone, the next update neither tames nor removes
                        // this entity.
                        entity.removeComponent("KilledComponent");

                        toReturn++;

                    }
                    else
                    {
                        toRemove.add(entity);
                    }
                }
            }

        }

        // Deferred removals, run only once iteration is over.
        for(Entity entity : toRemove )
        {
            removeEntity(entity);
        }

        return toReturn;
    }

    /**
     * Entities without an AIComponent are skipped.
     */
    public void calculateAIUpdates(Entity entity, float delta)
    {
        AIComponent ai = (AIComponent)entity.getComponent("AIComponent");

        if(ai != null)
        {
            ai.updateTimeSinceLastDecision(delta);

            // The decision timer advances for every AI type, but only RUDIMENTARY has a
            // controller here.
            if(ai.getAI() == AIComponent.RUDIMENTARY)
            {
                rudimentaryAIControllerUpdate(entity, ai);
            }

        }
    }

    /**
     * Runs each update while an attacker holds an AttackEntityComponent. Same team means both
     * sides have a TeamComponent with equal numbers; a missing team on either side counts as
     * different, so the pursuit goes on. Nothing more happens unless the attacker has an attack
     * area and position and the defender has a defense area and position.
     */
    public void moveToAndAttackEntity(Entity attacker, Entity defender)
    {
        //so the defender may have died since they will remove their attack entity
        if(attacker == null || defender == null) return;

        DefenseAreaComponent defenseArea = (DefenseAreaComponent)defender.getComponent("DefenseAreaComponent");
        PositionComponent defenderPosition = (PositionComponent)defender.getComponent("PositionComponent");
        AttackAreaComponent attackArea = (AttackAreaComponent)attacker.getComponent("AttackAreaComponent");
        PositionComponent attackerPosition = (PositionComponent)attacker.getComponent("PositionComponent");
        TeamComponent attackerTeam = (TeamComponent)attacker.getComponent("TeamComponent");
        TeamComponent defenderTeam = (TeamComponent)defender.getComponent("TeamComponent");

        boolean sameTeam = true;

        if (attackerTeam != null && defenderTeam != null && attackerTeam.getTeam() == defenderTeam.getTeam())
        {
            sameTeam = true;
        }
        else
        {
            sameTeam = false;
        }

        if(sameTeam == true)
        {
            //you don't want to attack your own team yo
            attacker.removeComponent("AttackEntityComponent");
            return;
        }

        if(attackArea != null)
        {
            if(defenseArea != null)
            {
                if(defenderPosition != null)
                {
                    if(attackerPosition != null)
                    {
                        // Both rectangles are non-null because their components were checked
                        // above.
                        Rectangle actualAttackRectangle = getActualAttackAreaRectangle(attacker);

                        Rectangle actualDefenseRectangle = getActualDefenseAreaRectangle(defender);

                        // The attack only starts here; damage is applied later in
                        // checkAttackingEntity. Otherwise the attacker moves to the defender's
                        // position, shifted back by the attack-area offset plus half its size.
                        // Attack area (37,45,10,10) and defender at (100,200) give a target of
                        // (58,150).
                        if(actualAttackRectangle.overlaps(actualDefenseRectangle) == true)
                        {
                            //attacking time!

                            CurrentlyAttackingComponent attacking = (CurrentlyAttackingComponent)attacker.getComponent("CurrentlyAttackingComponent");

                            if(attacking != null)
                            {
                                // An attacker in range without a CurrentlyAttackingComponent gets
                                // neither an attack nor a move.
                                attacking.startAttack();
                            }

                        }
                        else
                        {
                            //not close enough to attack yet, add a move to location component to move closer
                            attacker.addComponent(new MoveToLocationComponent((defenderPosition.getPosition().x - attackArea.getAttackArea().x) - (attackArea.getAttackArea().width/2), (defenderPosition.getPosition().y - attackArea.getAttackArea().y) - (attackArea.getAttackArea().height/2)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only once the decision timer reaches TIME_RUDIMENTARY. An entity counts as idle when it
     * has no attack target and either no move target or one within Manhattan distance 5. Target
     * (100,100) with position (98,99) gives 3, so it is idle; position (97,98) gives 5, so it is
     * still busy.
     */
    public void rudimentaryAIControllerUpdate(Entity entity, AIComponent ai)
    {
        if(ai.getTimeSinceLastDecision() >= AIComponent.TIME_RUDIMENTARY)
        {
            AttackEntityComponent attackEntity = (AttackEntityComponent)entity.getComponent("AttackEntityComponent");
            MoveToLocationComponent moveTo = (MoveToLocationComponent)entity.getComponent("MoveToLocationComponent");
            PositionComponent currentPosition = (PositionComponent)entity.getComponent("PositionComponent");

            // Returning here skips resetDecisionTime, so the check repeats on the next update.
            if(currentPosition == null)
            {
                return;
            }

            //The percentage chance they will change activity while busy; raised to 100 below when idle.
            int changeActivityChance = 10;

            if(attackEntity == null)
            {
                if(moveTo == null || (Math.abs(moveTo.getMoveToLocation().x - currentPosition.getPosition().x) + Math.abs(moveTo.getMoveToLocation().y - currentPosition.getPosition().y)) < 5)
                {
                    changeActivityChance = 100;
                }
            }

            // MathUtils.random(100) gives 0 to 100 inclusive, so a busy entity changes activity on
            // 11 of 101 values and an idle one always does.
            int randomNumber = MathUtils.random(100);

            if(changeActivityChance >= randomNumber)
            {
                // Target, move and velocity are all cleared so that only the new choice remains.
                entity.removeComponent("AttackEntityComponent");
                entity.removeComponent("MoveToLocationComponent");
                entity.removeComponent("VelocityComponent");

                // Second roll: 0 to 50 tries to pick a target. Otherwise, or when no target is
                // found, the entity walks to a random point on the screen.
                randomNumber = MathUtils.random(100);

                boolean handled = false;

                if(randomNumber <= 50)
                {
                    // Needs another entity to exist. Up to ten random picks are made; the first
                    // that is neither this entity nor on its team becomes the target, and setting
                    // i to 20 ends the loop.
                    if(entities.size() > 1)
                    {
                        TeamComponent team = (TeamComponent)entity.getComponent("TeamComponent");

                        for(int i = 0; i < 10; i++)
                        {
                            // random(size-1) is inclusive, so any index can be drawn, this
                            // entity's own included.
                            Entity toAttack = entities.get(MathUtils.random(entities.size()-1));
                            TeamComponent toAttackTeam = (TeamComponent)toAttack.getComponent("TeamComponent");

                            if(toAttack.getId() != entity.getId())
                            {
                                if(team == null)
                                {
                                    handled = true;
                                    i = 20;
                                    entity.addComponent(new AttackEntityComponent(toAttack.getId()));
                                }
                                else if(toAttackTeam == null)
                                {
                                    handled = true;
                                    i = 20;
                                    entity.addComponent(new AttackEntityComponent(toAttack.getId()));
                                }
                                else if (team.getTeam() != toAttackTeam.getTeam())
                                {
                                    handled = true;
                                    i = 20;
                                    entity.addComponent(new AttackEntityComponent(toAttack.getId()));
                                }
                            }
                        }
                    }
                }


                if(handled == false)
                {
                    // Random point from 0 to the screen width on x and 0 to the screen height on
                    // y.
                    entity.addComponent(new MoveToLocationComponent(MathUtils.random(ScreenSize.width), MathUtils.random(ScreenSize.height)));
                    handled = true;
                }
            }

            // A failed roll waits for the next decision too.
            ai.resetDecisionTime();
        }
    }

    /**
     * Copies the stored rectangle before offsetting it, so the component's relative area stays
     * unchanged. Defense area (-50,-50,50,50) at position (200,300) gives (150,250,50,50). Returns
     * null if either component is missing.
     */
    public static Rectangle getActualDefenseAreaRectangle(Entity defender)
    {
        DefenseAreaComponent defenseArea = (DefenseAreaComponent)defender.getComponent("DefenseAreaComponent");
        PositionComponent defenderPosition = (PositionComponent)defender.getComponent("PositionComponent");

        if(defenseArea != null)
        {
            if(defenderPosition != null)
            {
                Rectangle actualDefenseArea = new Rectangle(defenseArea.getDefenseArea());

                actualDefenseArea.x += defenderPosition.getPosition().x;
                actualDefenseArea.y += defenderPosition.getPosition().y;

                return actualDefenseArea;
            }
        }

        return null;
    }

    /**
     * Works like the defense helper: attack area (37,45,10,10) at (100,200) becomes
     * (137,245,10,10).
     */
    public static Rectangle getActualAttackAreaRectangle(Entity attacker)
    {
        AttackAreaComponent attackArea = (AttackAreaComponent)attacker.getComponent("AttackAreaComponent");
        PositionComponent attackerPosition = (PositionComponent)attacker.getComponent("PositionComponent");

        if(attackArea != null)
        {
            if(attackerPosition != null)
            {
                Rectangle actualAttackArea = new Rectangle(attackArea.getAttackArea());

                actualAttackArea.x += attackerPosition.getPosition().x;
                actualAttackArea.y += attackerPosition.getPosition().y;

                return actualAttackArea;
            }
        }

        return null;
    }

    /**
     * Applies at most one hit per cooldown from attacker to defender, and skips the pair when both
     * have the same id. An attacker no longer attacking is dropped from the attacking map instead,
     * which is why the caller loops over copied keys.
     */
    public void checkAttackingEntity(Entity attacker, Entity defender)
    {
        if(attacker.getId() != defender.getId())
        {

            CurrentlyAttackingComponent currentlyAttacking = (CurrentlyAttackingComponent)attacker.getComponent("CurrentlyAttackingComponent");

            if(currentlyAttacking != null && currentlyAttacking.checkAttacking() == true)
            {
                TeamComponent attackerTeam = (TeamComponent)attacker.getComponent("TeamComponent");
                TeamComponent defenderTeam = (TeamComponent)defender.getComponent("TeamComponent");

                boolean sameTeam = true;

                if (attackerTeam != null && defenderTeam != null && attackerTeam.getTeam() == defenderTeam.getTeam())
                {
                    sameTeam = true;
                }
                else
                {
                    sameTeam = false;
                }

                Rectangle actualAttackArea = getActualAttackAreaRectangle(attacker);
                Rectangle actualDefenseArea = getActualDefenseAreaRectangle(defender);

                if(sameTeam == false)
                {
                    if (actualAttackArea != null && actualDefenseArea != null)
                    {
                        HitTrackerComponent hitTracker = (HitTrackerComponent)defender.getComponent("HitTrackerComponent");

                        // Created on the first hit; hit times are kept on the defender, keyed by
                        // attacker id.
                        if (hitTracker == null)
                        {
                            hitTracker = new HitTrackerComponent();
                            defender.addComponent(hitTracker);
                        }

                        long lastHitTime = hitTracker.getLastHitTime(attacker.getId());

                        // The cooldown is the attack duration in milliseconds and must be exceeded
                        // strictly. With 0.5, a hit 500 ms after the last is refused and one at
                        // 501 ms lands.
                        if (actualAttackArea.overlaps(actualDefenseArea) == true && TimeUtils.millis() - lastHitTime > (currentlyAttacking.getTotalAttackDuration() * 1000))
                        {
                            StrengthComponent strength = (StrengthComponent)attacker.getComponent("StrengthComponent");
                            DefenseComponent defense = (DefenseComponent)defender.getComponent("DefenseComponent");

                            // The hit is recorded even when no damage can be worked out, so the
                            // cooldown still applies.
                            hitTracker.recordHit(attacker.getId());

                            if(strength != null && defense != null)
                            {
                                // Strength 5 against defense 1 deals 4. Strength 1 against defense
                                // 2 floors to 0, then MathUtils.random(1) returns 0 or 1, so half
                                // such hits deal 1.
                                int damage = strength.getStrength() - defense.getDefense();

                                if(damage <= 0)
                                {
                                    damage = 0;

                                    if(MathUtils.random(1) == 1)
                                    {
                                        damage = 1;
                                    }
                                }

                                defender.addComponent(new DamageComponent(damage));
                            }
                        }
                    }

                }
            }
            else
            {
                attackingEntities.remove(attacker.getId());
            }
        }
    }

    public void updateKeyDown(int keycode)
    {
        for(Entity entity : entities)
        {
            KeyDownInterceptComponent intercept = (KeyDownInterceptComponent)entity.getComponent("KeyDownInterceptComponent");

            if(intercept != null)
            {
                // Unmapped keycodes fall back to an empty list, so they add nothing; mapped ones
                // add each component's copy() result rather than the stored entries.
                for(Component component : intercept.getKeyCodesToComponents().get(keycode, new ArrayList<Component>()))
                {
                    entity.addComponent(component.copy());
                }
            }
        }
    }

    /**
     * Returns the live list; changing it directly bypasses the id, team and attacking lookups.
     */
    public ArrayList<Entity> getEntities() {
        return entities;
    }

    public ObjectMap<Integer, ArrayList<Entity>> getTeamEntities() {
        return teamEntities;
    }

    public ObjectMap<Integer, Entity> getAttackingEntities() {
        return attackingEntities;
    }
}

package jaltaro.engine;

/**
 * The network game. Nothing of it exists yet beyond the lobby state; Engine holds one.
 */
public class Multiplayer
{
}

package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ScoreboardAutoGen;

public class Scoreboard extends ScoreboardAutoGen {}

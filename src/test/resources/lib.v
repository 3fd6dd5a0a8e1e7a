@scaleenergy 1.0
@scalearea 2.0
@energy 1.0 @area 1.0 @delay 0.5 @switch 1
module GF2ADD(y, a, b);
endmodule
@energy 2.0 @area 2.0 @delay 1.0 @switch 1
module GF2TO4(y, a);
endmodule
@energy 2.5 @area 3.0 @delay 1.0 @switch 2
module GF4MULA(y, a);
endmodule
@energy 3.5 @area 5.0 @delay 2.0 @switch 2
module GF24ADD(y, a, b);
endmodule

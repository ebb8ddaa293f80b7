attribute vec3 Position;
varying vec2 textureCoord;
void main() {
  textureCoord = Position.xy * 0.5 + 0.5;
  gl_Position = vec4(Position.xy, 0.0, 1.0);
}
